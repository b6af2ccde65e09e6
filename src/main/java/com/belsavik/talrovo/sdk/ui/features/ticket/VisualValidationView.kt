/*
 * Paints the whole view in one of its colours, picked from the uptime clock so the colour steps
 * once a second. With one colour or none, no further draw is scheduled.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * Fills itself with the visual-validation colours, one after another, changing every second.
 */
class VisualValidationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var colours: IntArray = IntArray(0)
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        if (colours.isEmpty()) return
        // With uptime at 7,500 ms and three colours: 7500 / 1000 = 7, and 7 % 3 = 1, so the second
        // colour is shown.
        canvas.drawColor(colours[(SystemClock.uptimeMillis() / CYCLE_MILLIS % colours.size).toInt()])
        if (colours.size > 1) postInvalidateDelayed(CYCLE_MILLIS)
    }

    private companion object {
        const val CYCLE_MILLIS = 1000L
    }
}
