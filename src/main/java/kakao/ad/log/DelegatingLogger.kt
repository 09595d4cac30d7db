/*
 * Prints each message to the shared LogSink instance and ignores the priority.
 */
package kakao.ad.log

import android.util.Log
import sdk.ad.console.LogSink

class DelegatingLogger : Logger {

    private val sink = LogSink.getInstance()

    override fun log(priority: Int, message: String, throwable: Throwable?) {
        throwable?.run {
            // With a throwable, its stack trace follows the message after a newline in the same
            // print.
            sink.print("$message\n${Log.getStackTraceString(throwable)}")
        } ?: run {
            sink.print(message)
        }
    }

}
