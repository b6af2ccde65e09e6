/*
 * Gives typed access to the views of the universal ticket activity layout. Both inflate methods
 * build the layout through a LayoutInflater. The three-argument one can also add it to a parent,
 * and both then pass the root to bind. bind looks up each required child by ID in a fixed order
 * and either returns a binding holding all of them or throws, naming the first ID it could not
 * find. The root LinearLayout is stored twice: as the private root returned by getRoot and as the
 * public universalTicketActivityRootView.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

/**
 * A view binding for the layout file {@code activity_universal_ticket.xml}.
 */
public final class ActivityUniversalTicketBinding implements ViewBinding {
    /**
     * Returned by getRoot, and the same object as universalTicketActivityRootView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final ImageView leftMultiRiderButton;

    @NonNull
    public final TextView multiRiderTextView;

    @NonNull
    public final LinearLayout multiRiderViewGroup;

    @NonNull
    public final ImageView rightMultiRiderButton;

    /**
     * Not found by ID: bind uses the root itself for this field, so it can never be missing.
     */
    @NonNull
    public final LinearLayout universalTicketActivityRootView;

    @NonNull
    public final FragmentContainerView universalTicketFragmentContainer;

    private ActivityUniversalTicketBinding(@NonNull final LinearLayout rootView,
                                           @NonNull final Button closeButton,
                                           @NonNull final ImageView leftMultiRiderButton,
                                           @NonNull final TextView multiRiderTextView,
                                           @NonNull final LinearLayout multiRiderViewGroup,
                                           @NonNull final ImageView rightMultiRiderButton,
                                           @NonNull final LinearLayout universalTicketActivityRootView,
                                           @NonNull final FragmentContainerView universalTicketFragmentContainer) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.leftMultiRiderButton = leftMultiRiderButton;
        this.multiRiderTextView = multiRiderTextView;
        this.multiRiderViewGroup = multiRiderViewGroup;
        this.rightMultiRiderButton = rightMultiRiderButton;
        this.universalTicketActivityRootView = universalTicketActivityRootView;
        this.universalTicketFragmentContainer = universalTicketFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUniversalTicketBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and leaves the new view unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityUniversalTicketBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                         @Nullable final ViewGroup viewGroup,
                                                         final boolean attached) {
        // The inflater is always told not to attach, even when attached is true, so it returns the
        // inflated root rather than the parent. Adding it to the parent is done by hand below.
        final View root = layoutInflater.inflate(R.layout.activity_universal_ticket, viewGroup, false);
        if (attached) {
            // With attached true, viewGroup must be non-null, or this line throws
            // NullPointerException.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUniversalTicketBinding bind(@NonNull final View rootView) {
        // Holds the ID of the lookup in progress, so after a break the exception below can name
        // the view that was not found.
        int id;
        // Each failed lookup breaks out of this block to the throw after it, and reaching the
        // return inside means every lookup found its view. Lookups stop at the first missing ID,
        // so views checked later are not reported.
        missingId:
        {
            id = R.id.closeButton;
            final Button closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.leftMultiRiderButton;
            final ImageView leftMultiRiderButton = rootView.findViewById(id);
            if (leftMultiRiderButton == null) {
                break missingId;
            }

            id = R.id.multiRiderTextView;
            final TextView multiRiderTextView = rootView.findViewById(id);
            if (multiRiderTextView == null) {
                break missingId;
            }

            id = R.id.multiRiderViewGroup;
            final LinearLayout multiRiderViewGroup = rootView.findViewById(id);
            if (multiRiderViewGroup == null) {
                break missingId;
            }

            id = R.id.rightMultiRiderButton;
            final ImageView rightMultiRiderButton = rootView.findViewById(id);
            if (rightMultiRiderButton == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout. This happens
            // before the fragment container is looked up.
            final LinearLayout universalTicketActivityRootView = (LinearLayout) rootView;

            id = R.id.universalTicketFragmentContainer;
            final FragmentContainerView universalTicketFragmentContainer = rootView.findViewById(id);
            if (universalTicketFragmentContainer == null) {
                break missingId;
            }

            // The root is passed twice, first as rootView and again as
            // universalTicketActivityRootView.
            return new ActivityUniversalTicketBinding((LinearLayout) rootView, closeButton, leftMultiRiderButton, multiRiderTextView, multiRiderViewGroup, rightMultiRiderButton, universalTicketActivityRootView, universalTicketFragmentContainer);
        }
        // getResourceName turns the numeric ID into its full resource name, in the form
        // package:id/entry, for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
