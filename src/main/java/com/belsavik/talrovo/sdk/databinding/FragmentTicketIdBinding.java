/*
 * Binds a LinearLayout-rooted layout that holds a single ticket id text view. inflate creates the
 * tree and delegates to bind, which finds the text by id and wraps it together with the root,
 * throwing if that one view is absent.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentTicketIdBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView ticketIdTextView;

  private FragmentTicketIdBinding(LinearLayout rootView, TextView ticketIdTextView) {
    this.rootView = rootView;
    this.ticketIdTextView = ticketIdTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTicketIdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentTicketIdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The parent is passed for layout params only; attaching happens in the next step when
    // requested.
    View root = inflater.inflate(R.layout.fragment_ticket_id, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTicketIdBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ticketIdTextView;
      TextView ticketIdTextView = rootView.findViewById(id);
      if (ticketIdTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FragmentTicketIdBinding((LinearLayout) rootView, ticketIdTextView);
    }
    // With a single lookup, the only id that can arrive here is that of the ticket id text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
