// Stand-in for the ad SDK's log console: prints each line to standard output.
package sdk.ad.console;

public class LogSink {
    private static final LogSink INSTANCE = new LogSink();

    public static LogSink getInstance() {
        return INSTANCE;
    }

    public void print(String line) {
        System.out.println(line);
    }
}
