/*
 * Binds the fragment_universal_ticket_main layout: a LinearLayout root holding two buttons, a
 * dotted-line image, a FrostedScrollView, a navigation RelativeLayout and a product-name text
 * view, each exposed as a public final field. The inflate overloads build the view tree and
 * delegate to bind, which is also the entry point for a root that is already inflated. bind
 * resolves all six children by ID in a fixed order and builds the binding only when every one is
 * found. Otherwise it throws, naming the first missing view.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

public final class FragmentUniversalTicketMainBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button actionsButton;

    @NonNull
    public final Button detailsButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final FrostedScrollView frostedScrollView;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final TextView productNameTextView;

    private FragmentUniversalTicketMainBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button actionsButton,
            @NonNull Button detailsButton,
            @NonNull ImageView dottedLine,
            @NonNull FrostedScrollView frostedScrollView,
            @NonNull RelativeLayout navigationLayout,
            @NonNull TextView productNameTextView
    ) {
        this.rootView = rootView;
        this.actionsButton = actionsButton;
        this.detailsButton = detailsButton;
        this.dottedLine = dottedLine;
        this.frostedScrollView = frostedScrollView;
        this.navigationLayout = navigationLayout;
        this.productNameTextView = productNameTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout_ attributes on the root get no layout params from
        // a parent container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating against the parent without attaching gives the root layout params that suit
        // the parent. When attachToParent is true, the parent must not be null, or addView fails.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives failures a single exit: any null lookup breaks to the throw
        // below, and id still holds the ID being searched. For example, if actionsButton is
        // present but detailsButton is absent, the message names detailsButton.
        missingId: {
            id = R.id.actionsButton;
            Button actionsButton = rootView.findViewById(id);
            if (actionsButton == null) {
                break missingId;
            }

            id = R.id.detailsButton;
            Button detailsButton = rootView.findViewById(id);
            if (detailsButton == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            ImageView dottedLine = rootView.findViewById(id);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.frostedScrollView;
            FrostedScrollView frostedScrollView = rootView.findViewById(id);
            if (frostedScrollView == null) {
                break missingId;
            }

            id = R.id.navigationLayout;
            RelativeLayout navigationLayout = rootView.findViewById(id);
            if (navigationLayout == null) {
                break missingId;
            }

            id = R.id.productNameTextView;
            TextView productNameTextView = rootView.findViewById(id);
            if (productNameTextView == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top-level view is not a
            // LinearLayout, even after all six children were found.
            return new FragmentUniversalTicketMainBinding((LinearLayout) rootView, actionsButton,
                    detailsButton, dottedLine, frostedScrollView, navigationLayout,
                    productNameTextView);
        }
        // getResourceName turns the numeric ID into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
