/*
 * Binds the fragment_universal_ticket_visual_validation layout, whose root is itself a
 * VisualValidationView, so there are no children to look up. The two fields, rootView and
 * visualValidationView, hold the same object. inflate builds the tree and then hands it to bind.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.ticket.VisualValidationView;

public final class FragmentUniversalTicketVisualValidationBinding implements ViewBinding {

    @NonNull
    private final VisualValidationView rootView;

    @NonNull
    public final VisualValidationView visualValidationView;

    private FragmentUniversalTicketVisualValidationBinding(
            @NonNull VisualValidationView rootView,
            @NonNull VisualValidationView visualValidationView
    ) {
        this.rootView = rootView;
        this.visualValidationView = visualValidationView;
    }

    @Override
    @NonNull
    public VisualValidationView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // When attachToParent is true, the parent must not be null, because addView is called on
        // it directly.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_visual_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding bind(@NonNull View rootView) {
        // The cast below would let null through and produce a binding with null fields. This
        // explicit check makes a null root fail at once, with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here.
        VisualValidationView visualValidationView = (VisualValidationView) rootView;

        return new FragmentUniversalTicketVisualValidationBinding((VisualValidationView) rootView,
                visualValidationView);
    }
}
