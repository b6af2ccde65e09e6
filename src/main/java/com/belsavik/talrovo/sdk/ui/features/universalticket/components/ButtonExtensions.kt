/*
 * Extension helpers for a Button: one sets a drawable in the left compound slot, optionally tinted
 * to follow the button's text colors, and another installs a background that changes when the
 * button is disabled, built through DrawableFactory.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.R.attr.state_enabled
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.Button
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory
import com.belsavik.talrovo.sdk.ui.getDisplayMetrics

internal fun Button.addTintedLeftDrawable(@DrawableRes drawableId: Int) {
    // mutate() gives this button its own drawable state, so the tint does not spread to other
    // users of the same resource; if the resource is missing, nothing happens.
    ContextCompat.getDrawable(context, drawableId)?.mutate()?.let { mutableDrawable ->
        DrawableCompat.wrap(mutableDrawable).let { drawable ->
            DrawableCompat.setTintList(drawable, textColors)
            addLeftDrawable(drawable)
        }
    }
}

internal fun Button.addLeftDrawable(drawable: Drawable) {
    // Keeps the existing top, right and bottom drawables and replaces only the left one.
    val (_, top, right, bottom) = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawable, top, right, bottom)
}

@Suppress("MagicNumber")
internal fun Button.setBackground(
    @ColorInt defaultStateColor: Int,
    @ColorInt disabledStateColor: Int,
    @ColorInt shadowColor: Int,
    cornerRadius: Float
) {
    val drawableFactory = DrawableFactory(getDisplayMetrics())

    val drawable = drawableFactory.createDrawableWithShadow(defaultStateColor, shadowColor, cornerRadius)

    val disableDrawable = drawableFactory.create(disabledStateColor, cornerRadius)

    val drawableStateList = StateListDrawable().apply {
        addState(intArrayOf(-state_enabled), disableDrawable)
        // Order matters: the empty state set matches every state, so it must come after the
        // disabled entry, or the disabled entry would never be chosen.
        addState(intArrayOf(), drawable)
    }

    background = drawableStateList
}
