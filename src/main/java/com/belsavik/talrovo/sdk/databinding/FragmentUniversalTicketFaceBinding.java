/*
 * Wraps the views of the fragment_universal_ticket_face layout in typed final fields, so callers
 * can reach the progress spinner and the web view without repeated lookups. Callers either inflate
 * the layout, which passes the new root to bind, or call bind on a root they already have. bind
 * looks up each required child by ID and throws as soon as one is missing. The root must be a
 * RelativeLayout, and the container field holds that same root object rather than a separate
 * child.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketFaceBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar ticketFaceProgressSpinner;

    @NonNull
    public final WebView ticketFaceWebView;

    @NonNull
    public final RelativeLayout ticketFaceWebViewContainer;

    private FragmentUniversalTicketFaceBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ProgressBar ticketFaceProgressSpinner,
            @NonNull WebView ticketFaceWebView,
            @NonNull RelativeLayout ticketFaceWebViewContainer
    ) {
        this.rootView = rootView;
        this.ticketFaceProgressSpinner = ticketFaceProgressSpinner;
        this.ticketFaceWebView = ticketFaceWebView;
        this.ticketFaceWebViewContainer = ticketFaceWebViewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent goes to the inflater with attach set to false, so the inflater can build
        // layout params for the parent's type without attaching the view. Attaching happens
        // separately below, so the parent must not be null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketFaceBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching. A break out of this block therefore
        // leaves id naming the first missing view: if the web view is absent, the message carries
        // the resource name of ticketFaceWebView.
        missingId: {
            id = R.id.ticketFaceProgressSpinner;
            ProgressBar ticketFaceProgressSpinner = rootView.findViewById(id);
            if (ticketFaceProgressSpinner == null) {
                break missingId;
            }

            id = R.id.ticketFaceWebView;
            WebView ticketFaceWebView = rootView.findViewById(id);
            if (ticketFaceWebView == null) {
                break missingId;
            }

            RelativeLayout ticketFaceWebViewContainer = (RelativeLayout) rootView;

            return new FragmentUniversalTicketFaceBinding((RelativeLayout) rootView,
                    ticketFaceProgressSpinner, ticketFaceWebView, ticketFaceWebViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
