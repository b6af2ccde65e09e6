/*
 * Runs a task on the main thread again and again: startRunning posts a message, and handling it
 * runs the task and posts the next one after delayMillis, until stopRunning clears the flag and
 * removes pending messages.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.os.Handler
import android.os.Looper

internal class RepeatTaskExecutor(
    runnable: Runnable,
    delayMillis: Long
) {

    private var running: Boolean = false

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { message ->
            if (message.what == MESSAGE_ID) {
                // The flag check stops a message handled after stopRunning from running the task
                // or scheduling another one.
                if (running) {
                    runnable.run()
                    handler.sendEmptyMessageDelayed(MESSAGE_ID, delayMillis)
                }
                return@Callback true
            }
            return@Callback false
        })
    }

    fun startRunning() {
        if (!running) {
            running = true
            handler.sendEmptyMessage(MESSAGE_ID)
        }
    }

    fun stopRunning() {
        running = false
        handler.removeMessages(MESSAGE_ID)
    }

    private companion object {
        const val MESSAGE_ID = 0
    }
}
