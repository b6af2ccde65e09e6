/*
 * Binds the fragment_universal_ticket_regulations layout over a LinearLayout root. It exposes a
 * back button, a dotted-line image, a navigation RelativeLayout and a FrostedScrollView for the
 * terms content as final fields. Both inflate overloads end in bind, so the same checks apply
 * whether the view tree is new or supplied by the caller. bind checks the four children in
 * declaration order and throws on the first one it cannot find, so any instance it returns holds
 * non-null views.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

public final class FragmentUniversalTicketRegulationsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final FrostedScrollView termsScrollView;

    private FragmentUniversalTicketRegulationsBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button backButton,
            @NonNull ImageView dottedLine,
            @NonNull RelativeLayout navigationLayout,
            @NonNull FrostedScrollView termsScrollView
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.dottedLine = dottedLine;
        this.navigationLayout = navigationLayout;
        this.termsScrollView = termsScrollView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        // Shorthand for inflating with no parent and no attaching; the caller must add the
        // returned root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is done here rather than by the inflater, so a true attachToParent with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_regulations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order backButton, dottedLine, navigationLayout, termsScrollView. If
        // dottedLine is the first one absent, the break skips the return, and the message carries
        // dottedLine's resource name because id was set just before that search.
        missingId: {
            id = R.id.backButton;
            Button backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            ImageView dottedLine = rootView.findViewById(id);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.navigationLayout;
            RelativeLayout navigationLayout = rootView.findViewById(id);
            if (navigationLayout == null) {
                break missingId;
            }

            id = R.id.termsScrollView;
            FrostedScrollView termsScrollView = rootView.findViewById(id);
            if (termsScrollView == null) {
                break missingId;
            }

            return new FragmentUniversalTicketRegulationsBinding((LinearLayout) rootView, backButton,
                    dottedLine, navigationLayout, termsScrollView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
