/*
 * Binds a layout whose root is itself a FragmentContainerView, exposing that container both as the
 * root and as ticketFragmentContainer. inflate creates the view and calls bind, and bind does no
 * id lookups.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

import java.util.Objects;

public final class FragmentUniversalTicketBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  public final FragmentContainerView ticketFragmentContainer;

  private FragmentUniversalTicketBinding(FragmentContainerView rootView,
      FragmentContainerView ticketFragmentContainer) {
    this.rootView = rootView;
    this.ticketFragmentContainer = ticketFragmentContainer;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static FragmentUniversalTicketBinding inflate(LayoutInflater inflater) {
    // With no parent and no attaching, the container gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentUniversalTicketBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The parent is used only for layout params; attaching happens below when requested and throws
    // on a null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUniversalTicketBinding bind(View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", before any
    // cast is tried.
    Objects.requireNonNull(rootView, "rootView");

    // The field and the root are the same object, and a root of any other type throws
    // ClassCastException.
    FragmentContainerView ticketFragmentContainer = (FragmentContainerView) rootView;

    return new FragmentUniversalTicketBinding((FragmentContainerView) rootView,
        ticketFragmentContainer);
  }
}
