/*
 * Binds the fragment_validity layout, exposing a title and two expiry text views over a
 * LinearLayout root. The root appears twice: the private field root backs getRoot, and the public
 * field rootView holds the same object, so code that uses rootView works on the root itself.
 * Inflation hands off to bind, which finds the text views by ID and throws, naming the first one
 * missing.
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

public final class FragmentValidityBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView expiryDateTextView;

    @NonNull
    public final TextView expiryTimeLeftTextView;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    private FragmentValidityBinding(
            @NonNull LinearLayout root,
            @NonNull TextView expiryDateTextView,
            @NonNull TextView expiryTimeLeftTextView,
            @NonNull LinearLayout rootView,
            @NonNull TextView titleTextView
    ) {
        this.root = root;
        this.expiryDateTextView = expiryDateTextView;
        this.expiryTimeLeftTextView = expiryTimeLeftTextView;
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentValidityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentValidityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching happens after inflation, so a true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_validity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentValidityBinding bind(@NonNull View rootView) {
        int id;
        // Each search records its ID in id before it runs, so the exception message below names
        // whichever view broke out of this block first.
        missingId: {
            id = R.id.expiryDateTextView;
            TextView expiryDateTextView = rootView.findViewById(id);
            if (expiryDateTextView == null) {
                break missingId;
            }

            id = R.id.expiryTimeLeftTextView;
            TextView expiryTimeLeftTextView = rootView.findViewById(id);
            if (expiryTimeLeftTextView == null) {
                break missingId;
            }

            // This cast runs between the expiry lookups and the title lookup. A root that is not a
            // LinearLayout and also lacks the title therefore fails with ClassCastException rather
            // than the missing-view message.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            return new FragmentValidityBinding((LinearLayout) rootView, expiryDateTextView,
                    expiryTimeLeftTextView, rootLayout, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
