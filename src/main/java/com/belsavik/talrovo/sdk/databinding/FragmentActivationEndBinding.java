/*
 * Gives typed access to the two text views of the activation end fragment layout. inflate builds
 * the layout, may add it to a parent, and passes the root to bind. bind finds both text views by
 * ID and returns a binding, or throws naming the first missing ID. The root must be a
 * LinearLayout.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

/**
 * A view binding for the layout file {@code fragment_activation_end.xml}.
 */
public final class FragmentActivationEndBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView activationEndDateTextView;

    @NonNull
    public final TextView activationEndTitleTextView;

    private FragmentActivationEndBinding(@NonNull final LinearLayout rootView,
                                         @NonNull final TextView activationEndDateTextView,
                                         @NonNull final TextView activationEndTitleTextView) {
        this.rootView = rootView;
        this.activationEndDateTextView = activationEndDateTextView;
        this.activationEndTitleTextView = activationEndTitleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivationEndBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentActivationEndBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                       @Nullable final ViewGroup viewGroup,
                                                       final boolean attached) {
        // Attaching is done by hand below so the inflater returns the inflated root. When attached
        // is true, viewGroup must not be null.
        final View root = layoutInflater.inflate(R.layout.fragment_activation_end, viewGroup, false);
        if (attached) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivationEndBinding bind(@NonNull final View rootView) {
        // Records which lookup is running, so a break reports that view's ID.
        int id;
        missingId:
        {
            id = R.id.activationEndDateTextView;
            final TextView activationEndDateTextView = rootView.findViewById(id);
            if (activationEndDateTextView == null) {
                // Skips the title lookup, so only the date view's ID is reported.
                break missingId;
            }

            id = R.id.activationEndTitleTextView;
            final TextView activationEndTitleTextView = rootView.findViewById(id);
            if (activationEndTitleTextView == null) {
                break missingId;
            }

            // The cast comes after both lookups and throws ClassCastException if the root is not a
            // LinearLayout.
            return new FragmentActivationEndBinding((LinearLayout) rootView, activationEndDateTextView, activationEndTitleTextView);
        }
        // Reached only by a break, with id set to the view that was not found.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
