/*
 * Binds a LinearLayout-rooted details layout to back and terms buttons, a dotted line image, a
 * navigation layout and a FrostedScrollView. Both inflate overloads end in bind, after an optional
 * attach to the parent done by hand. bind looks up the five ids in a fixed order, stops at the
 * first that returns null and throws with its resource name. Only when all five are found does it
 * cast the root and build the holder.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.FrostedScrollView;

public final class FragmentUniversalTicketDetailsBinding implements ViewBinding {
  /**
   * This is the view bind received, and getRoot hands it back as it is.
   */
  private final LinearLayout rootView;

  public final Button backButton;

  public final ImageView dottedLine;

  public final FrostedScrollView frostedScrollView;

  public final RelativeLayout navigationLayout;

  public final Button termsButton;

  private FragmentUniversalTicketDetailsBinding(LinearLayout rootView, Button backButton,
      ImageView dottedLine, FrostedScrollView frostedScrollView, RelativeLayout navigationLayout,
      Button termsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.dottedLine = dottedLine;
    this.frostedScrollView = frostedScrollView;
    this.navigationLayout = navigationLayout;
    this.termsButton = termsButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentUniversalTicketDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentUniversalTicketDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // The inflater is told not to attach, and the parent only gives layout params. The attach
    // below happens only when attachToRoot is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_details, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUniversalTicketDetailsBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The back button is searched first, so its id is the one reported when it is missing,
      // whatever else is also absent.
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

      id = R.id.frostedScrollView;
      // If this id sits on a view that is not a FrostedScrollView, the cast to the declared type
      // throws ClassCastException rather than reporting a missing view.
      FrostedScrollView frostedScrollView = rootView.findViewById(id);
      if (frostedScrollView == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      // This lookup is typed as RelativeLayout, so a view of another layout class with this id
      // makes the assignment throw ClassCastException.
      RelativeLayout navigationLayout = rootView.findViewById(id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.termsButton;
      Button termsButton = rootView.findViewById(id);
      if (termsButton == null) {
        break missingId;
      }

      // Even after every lookup succeeds, a root that is not a LinearLayout makes this cast throw.
      return new FragmentUniversalTicketDetailsBinding((LinearLayout) rootView, backButton,
          dottedLine, frostedScrollView, navigationLayout, termsButton);
    }
    // id was last set just before the failed lookup, so it names the missing view. For example, it
    // is R.id.navigationLayout when the first three views were found but that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
