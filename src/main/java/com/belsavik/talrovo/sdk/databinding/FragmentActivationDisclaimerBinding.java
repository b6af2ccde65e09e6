/*
 * Gives typed access to the views of the activation disclaimer fragment layout. inflate builds the
 * layout with a LayoutInflater, may add it to a parent, and passes the root to bind. bind finds
 * the six required children by ID in a fixed order and returns a binding holding them. Otherwise
 * it throws, naming the first ID not found. The root is cast to MaxHeightFrameLayout and returned
 * by getRoot.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.base.views.MaxHeightFrameLayout;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketButtonFrame;

/**
 * A view binding for the layout file {@code fragment_activation_disclaimer.xml}.
 */
public final class FragmentActivationDisclaimerBinding implements ViewBinding {
    @NonNull
    private final MaxHeightFrameLayout rootView;

    @NonNull
    public final FrostedScrollView bodyScrollView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final UniversalTicketButtonFrame disclaimerActivationButtonContainer;

    /**
     * Typed as a plain View, so any view type carrying this ID satisfies the lookup.
     */
    @NonNull
    public final View horizontalDividerView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView usagePeriodWarningTextView;

    private FragmentActivationDisclaimerBinding(@NonNull final MaxHeightFrameLayout rootView,
                                                @NonNull final FrostedScrollView bodyScrollView,
                                                @NonNull final Button closeButton,
                                                @NonNull final UniversalTicketButtonFrame disclaimerActivationButtonContainer,
                                                @NonNull final View horizontalDividerView,
                                                @NonNull final TextView titleTextView,
                                                @NonNull final TextView usagePeriodWarningTextView) {
        this.rootView = rootView;
        this.bodyScrollView = bodyScrollView;
        this.closeButton = closeButton;
        this.disclaimerActivationButtonContainer = disclaimerActivationButtonContainer;
        this.horizontalDividerView = horizontalDividerView;
        this.titleTextView = titleTextView;
        this.usagePeriodWarningTextView = usagePeriodWarningTextView;
    }

    @Override
    @NonNull
    public MaxHeightFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivationDisclaimerBinding inflate(
            @NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and leaves the new view unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentActivationDisclaimerBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup viewGroup,
            final boolean attached) {
        // The inflater is always told not to attach, so it returns the inflated root rather than
        // the parent. Adding it happens below, only when attached is true.
        final View root = layoutInflater.inflate(R.layout.fragment_activation_disclaimer, viewGroup, false);
        if (attached) {
            // viewGroup must be non-null here, or this throws NullPointerException.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivationDisclaimerBinding bind(@NonNull final View rootView) {
        // Holds the ID of the lookup in progress, so the exception after the block can name the
        // view that was missing.
        int id;
        // Any failed lookup breaks to the throw below, and later lookups are skipped. For example,
        // if titleTextView is absent, usagePeriodWarningTextView is never looked up and the
        // message names titleTextView.
        missingId:
        {
            id = R.id.bodyScrollView;
            final FrostedScrollView bodyScrollView = rootView.findViewById(id);
            if (bodyScrollView == null) {
                break missingId;
            }

            // findViewById searches only rootView and its descendants. A view with this ID
            // elsewhere in the window, such as in another layout, is not picked up.
            id = R.id.closeButton;
            final Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.disclaimerActivationButtonContainer;
            final UniversalTicketButtonFrame disclaimerActivationButtonContainer = rootView.findViewById(id);
            if (disclaimerActivationButtonContainer == null) {
                break missingId;
            }

            id = R.id.horizontalDividerView;
            final View horizontalDividerView = rootView.findViewById(id);
            if (horizontalDividerView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            final TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.usagePeriodWarningTextView;
            final TextView usagePeriodWarningTextView = rootView.findViewById(id);
            if (usagePeriodWarningTextView == null) {
                break missingId;
            }

            // The root cast happens only after all six lookups succeed. It throws
            // ClassCastException if the root is not a MaxHeightFrameLayout.
            return new FragmentActivationDisclaimerBinding((MaxHeightFrameLayout) rootView, bodyScrollView, closeButton, disclaimerActivationButtonContainer, horizontalDividerView, titleTextView, usagePeriodWarningTextView);
        }
        // Converts the numeric ID into its resource name for the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
