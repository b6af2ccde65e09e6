package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The scrolling body of the ticket screen's panels. */
class FrostedScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
