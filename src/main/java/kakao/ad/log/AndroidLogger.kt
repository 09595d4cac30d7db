/*
 * Sends messages to Android Log under one fixed tag, choosing the Log level from the priority
 * code.
 */
package kakao.ad.log

import android.util.Log

class AndroidLogger : Logger {

    private val tag = "SampleAnalytics"

    // Priority values: 2 = error, 4 = warn, 8 = info, 16 = debug, 32 = verbose
    override fun log(priority: Int, message: String, throwable: Throwable?) {
        // Only exact codes match, so a combined value such as 6 falls to else and is dropped.
        when (priority) {
            32 -> Log.v(tag, message, throwable)
            16 -> Log.d(tag, message, throwable)
            8 -> Log.i(tag, message, throwable)
            4 -> Log.w(tag, message, throwable)
            2 -> Log.e(tag, message, throwable)
            else -> Unit
        }
    }

}
