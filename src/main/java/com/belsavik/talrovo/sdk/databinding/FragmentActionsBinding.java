/*
 * Gives typed access to the single scroll view of the actions fragment layout. inflate builds the
 * layout and may add it to a parent, then passes the root to bind. bind finds the scroll view by
 * ID and returns a binding, or throws naming the missing ID.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.base.views.MaxHeightFrameLayout;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

/**
 * A view binding for the layout file {@code fragment_actions.xml}.
 */
public final class FragmentActionsBinding implements ViewBinding {
    @NonNull
    private final MaxHeightFrameLayout rootView;

    @NonNull
    public final FrostedScrollView frostedScrollView;

    private FragmentActionsBinding(@NonNull final MaxHeightFrameLayout rootView,
                                   @NonNull final FrostedScrollView frostedScrollView) {
        this.rootView = rootView;
        this.frostedScrollView = frostedScrollView;
    }

    @Override
    @NonNull
    public MaxHeightFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActionsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentActionsBinding inflate(@NonNull final LayoutInflater layoutInflater,
                                                 @Nullable final ViewGroup viewGroup,
                                                 final boolean attached) {
        // Attaching is left to the next lines so the inflater returns the inflated root, not the
        // parent. With attached true, viewGroup must not be null.
        final View root = layoutInflater.inflate(R.layout.fragment_actions, viewGroup, false);
        if (attached) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActionsBinding bind(@NonNull final View rootView) {
        // Can be final because it is assigned once, before either the return or the break.
        final int id;
        missingId:
        {
            id = R.id.frostedScrollView;
            final FrostedScrollView frostedScrollView = rootView.findViewById(id);
            if (frostedScrollView == null) {
                break missingId;
            }

            // The root is cast only after the child lookup succeeds, so a missing scroll view is
            // reported before a root of the wrong type. The cast throws ClassCastException if the
            // root is not a MaxHeightFrameLayout.
            return new FragmentActionsBinding((MaxHeightFrameLayout) rootView, frostedScrollView);
        }
        // Reached only through the break above, with id still holding the scroll view's ID.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
