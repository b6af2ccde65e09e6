/*
 * Caps the height a FrameLayout measures to. onMeasure swaps in an AT_MOST spec of maxHeight when
 * the parent sets no limit or allows more than maxHeight, and otherwise passes the parent's spec
 * on. Int.MAX_VALUE means no cap, and setting maxHeight triggers a new layout.
 */
package com.belsavik.talrovo.sdk.ui.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout never taller than maxHeight (pixels; from android:maxHeight in layouts).
 */
class MaxHeightFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Without the attribute, the default Int.MAX_VALUE applies, meaning no cap. The typed array is
     * recycled once it has been read.
     */
    var maxHeight: Int = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight)).run {
        getDimensionPixelSize(0, Int.MAX_VALUE).also { recycle() }
    }
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val unlimited = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
        // For example, with maxHeight 400, EXACTLY 600 becomes AT_MOST 400, so the layout may end
        // up shorter than 400, while EXACTLY 300 is kept.
        val spec = if (maxHeight != Int.MAX_VALUE && (unlimited || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
