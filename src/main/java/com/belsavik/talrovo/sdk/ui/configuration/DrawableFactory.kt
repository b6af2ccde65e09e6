/*
 * Makes solid GradientDrawable shapes whose corner radius is given in dp and converted to pixels
 * with the display metrics it holds. The shadow variant stacks a shadow-coloured shape under the
 * main one.
 */
package com.belsavik.talrovo.sdk.ui.configuration

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.annotation.ColorInt

/**
 * Builds rounded backgrounds; corner radii are in dp.
 */
class DrawableFactory(private val displayMetrics: DisplayMetrics) {

    fun create(@ColorInt colour: Int, cornerRadius: Float): GradientDrawable = GradientDrawable().apply {
        setColor(colour)
        this.cornerRadius = dp(cornerRadius)
    }

    /** The shadow shows below the shape, SHADOW_DP deep. */
    fun createDrawableWithShadow(@ColorInt colour: Int, @ColorInt shadowColour: Int, cornerRadius: Float): LayerDrawable =
        LayerDrawable(arrayOf(create(shadowColour, cornerRadius), create(colour, cornerRadius))).apply {
            // Layer 1 is the main shape. Its 2 dp bottom inset leaves a strip of the shadow layer
            // showing, for example 6 px at density 3.
            setLayerInset(1, 0, 0, 0, dp(SHADOW_DP).toInt())
        }

    /**
     * Multiplies by the display density; for example, 8 dp becomes 24 px at density 3.
     */
    private fun dp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics)

    private companion object {
        const val SHADOW_DP = 2f
    }
}
