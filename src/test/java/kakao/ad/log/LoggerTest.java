/*
 * Exercises the two Logger implementations under Robolectric. AndroidLogger gets seven priority
 * values, and the test reads back what ShadowLog captured under the SampleAnalytics tag, expecting
 * five entries in order. DelegatingLogger runs with System.out redirected into a buffer, and the
 * test expects each message on its own line, with the Throwable's stack trace after the message
 * when one is passed.
 */
package kakao.ad.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void androidLoggerWritesFivePrioritiesAtTheirLevelsAndDropsOthers() {
        Logger logger = new AndroidLogger();
        // Per the assertion below, 32, 16, 8, 4 and 2 must come out as VERBOSE, DEBUG, INFO, WARN
        // and ERROR, while 6 and 1 must produce no entry at all.
        for (int priority : new int[] {32, 16, 8, 4, 2, 6, 1}) {
            logger.log(priority, "p" + priority, null);
        }
        List<String> logged = ShadowLog.getLogsForTag("SampleAnalytics").stream()
                .map(item -> item.type + ":" + item.msg).collect(Collectors.toList());
        assertEquals(List.of(Log.VERBOSE + ":p32", Log.DEBUG + ":p16", Log.INFO + ":p8", Log.WARN + ":p4", Log.ERROR + ":p2"), logged);
    }

    @Test
    public void delegatingLoggerPrintsMessageThenStackTrace() {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each line reach the buffer at once, and the original stream is restored
        // in finally so a throwing log call cannot leave System.out redirected.
        System.setOut(new PrintStream(out, true));
        Throwable failure = new IllegalStateException("boom");
        try {
            Logger logger = new DelegatingLogger();
            logger.log(Log.INFO, "plain", null);
            logger.log(Log.ERROR, "failed", failure);
        } finally {
            System.setOut(console);
        }
        // Building the expectation with Log.getStackTraceString makes the trace match exactly; the
        // null-throwable call must add nothing after its message.
        assertEquals("plain\nfailed\n" + Log.getStackTraceString(failure) + "\n", out.toString());
    }
}
