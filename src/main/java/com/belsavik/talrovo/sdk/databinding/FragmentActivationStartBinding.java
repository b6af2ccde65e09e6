/*
 * Gives typed access to the two text views of the activation start fragment layout. inflate builds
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
 * A view binding for the layout file {@code fragment_activation_start.xml}.
 */
public final class FragmentActivationStartBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView activationStartDateTextView;

    @NonNull
    public final TextView activationStartTitleTextView;

    private FragmentActivationStartBinding(@NonNull final LinearLayout rootView,
                                           @NonNull final TextView activationStartDateTextView,
                                           @NonNull final TextView activationStartTitleTextView) {
        this.rootView = rootView;
        this.activationStartDateTextView = activationStartDateTextView;
        this.activationStartTitleTextView = activationStartTitleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivationStartBinding inflate(
            @NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentActivationStartBinding inflate(
            @NonNull final LayoutInflater layoutInflater,
            @Nullable final ViewGroup viewGroup,
            final boolean attached) {
        // Attaching is done by hand below so the inflater returns the inflated root. When attached
        // is true, viewGroup must not be null.
        final View root = layoutInflater.inflate(R.layout.fragment_activation_start, viewGroup, false);
        if (attached) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivationStartBinding bind(@NonNull final View rootView) {
        // Records which lookup is running, so a break reports that view's ID.
        int id;
        missingId:
        {
            id = R.id.activationStartDateTextView;
            final TextView activationStartDateTextView = rootView.findViewById(id);
            if (activationStartDateTextView == null) {
                // Skips the title lookup, so only the date view's ID is reported.
                break missingId;
            }

            id = R.id.activationStartTitleTextView;
            final TextView activationStartTitleTextView = rootView.findViewById(id);
            if (activationStartTitleTextView == null) {
                break missingId;
            }

            // The cast comes after both lookups and throws ClassCastException if the root is not a
            // LinearLayout.
            return new FragmentActivationStartBinding((LinearLayout) rootView, activationStartDateTextView, activationStartTitleTextView);
        }
        // Reached only by a break, with id set to the view that was not found.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
