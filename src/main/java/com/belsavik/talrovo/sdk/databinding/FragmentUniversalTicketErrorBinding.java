/*
 * Binds a LinearLayout-rooted error layout to a title text, a body text, a dotted line image and a
 * reload button. The inflate overloads inflate without attaching, attach by hand when asked, and
 * call bind. bind looks up the body, dotted line, reload button and title in that order. If any
 * lookup returns null, it throws with the name of the first missing id.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView bodyTextView;

  public final ImageView dottedLine;

  public final Button reloadButton;

  public final TextView titleTextView;

  private FragmentUniversalTicketErrorBinding(LinearLayout rootView, TextView bodyTextView,
      ImageView dottedLine, Button reloadButton, TextView titleTextView) {
    this.rootView = rootView;
    this.bodyTextView = bodyTextView;
    this.dottedLine = dottedLine;
    this.reloadButton = reloadButton;
    this.titleTextView = titleTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentUniversalTicketErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentUniversalTicketErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // The parent only feeds layout params; with attachToRoot true, the addView below needs it to
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_error, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUniversalTicketErrorBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The body text is checked before the title, so if both are missing the reported id is the
      // body's.
      id = R.id.bodyTextView;
      TextView bodyTextView = rootView.findViewById(id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      ImageView dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      Button reloadButton = rootView.findViewById(id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only when all four lookups succeed, and the cast throws
      // ClassCastException for any other root type.
      return new FragmentUniversalTicketErrorBinding((LinearLayout) rootView, bodyTextView,
          dottedLine, reloadButton, titleTextView);
    }
    // The message carries the full resource name of the id from the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
