package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Frames one of the ticket screen's buttons. */
class UniversalTicketButtonFrame(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
