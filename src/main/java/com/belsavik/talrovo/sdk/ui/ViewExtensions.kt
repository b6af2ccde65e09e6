/*
 * Gives the display metrics of the view's resources, for dp-to-pixel conversions.
 */
package com.belsavik.talrovo.sdk.ui

import android.util.DisplayMetrics
import android.view.View

fun View.getDisplayMetrics(): DisplayMetrics = resources.displayMetrics
