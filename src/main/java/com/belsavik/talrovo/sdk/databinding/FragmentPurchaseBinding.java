/*
 * Binds a LinearLayout-rooted layout to a purchase date text and a title text. Both inflate
 * overloads inflate without attaching, optionally add the root to the parent, and finish in bind.
 * bind finds the two texts by id, date first, and throws with the resource name of the first
 * missing id if either lookup fails.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentPurchaseBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView purchaseDateTextView;

  public final TextView purchaseTitle;

  private FragmentPurchaseBinding(LinearLayout rootView, TextView purchaseDateTextView,
      TextView purchaseTitle) {
    this.rootView = rootView;
    this.purchaseDateTextView = purchaseDateTextView;
    this.purchaseTitle = purchaseTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPurchaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPurchaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // Passing false keeps the inflater from attaching; the manual addView below does that instead,
    // so attachToRoot true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPurchaseBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.purchaseDateTextView;
      TextView purchaseDateTextView = rootView.findViewById(id);
      if (purchaseDateTextView == null) {
        break missingId;
      }

      id = R.id.purchaseTitle;
      TextView purchaseTitle = rootView.findViewById(id);
      if (purchaseTitle == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentPurchaseBinding((LinearLayout) rootView, purchaseDateTextView,
          purchaseTitle);
    }
    // This line is reached only by a break, and id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
