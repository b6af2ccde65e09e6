/*
 * Binds a layout rooted at a LinearLayout to a card icon, a card info text and a details layout.
 * The inflate overloads create the view tree and pass its root to bind, which can also be called
 * on an existing tree. Only the icon and the text are looked up by id. The details layout is the
 * root itself, so paymentDetailsLayout and getRoot return the same object.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentPaymentCardInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView cardIconImageView;

  public final TextView cardInfoTextView;

  public final LinearLayout paymentDetailsLayout;

  private FragmentPaymentCardInfoBinding(LinearLayout rootView, ImageView cardIconImageView,
      TextView cardInfoTextView, LinearLayout paymentDetailsLayout) {
    this.rootView = rootView;
    this.cardIconImageView = cardIconImageView;
    this.cardInfoTextView = cardInfoTextView;
    this.paymentDetailsLayout = paymentDetailsLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPaymentCardInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPaymentCardInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The parent only supplies layout params here; attaching is done below when attachToRoot is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payment_card_info, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPaymentCardInfoBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The icon is looked up before the text, so if both are missing the error reports the icon's
      // id.
      id = R.id.cardIconImageView;
      ImageView cardIconImageView = rootView.findViewById(id);
      if (cardIconImageView == null) {
        break missingId;
      }

      id = R.id.cardInfoTextView;
      TextView cardInfoTextView = rootView.findViewById(id);
      if (cardInfoTextView == null) {
        break missingId;
      }

      // No id lookup happens for this field: the root is cast and reused. A root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-view error.
      LinearLayout paymentDetailsLayout = (LinearLayout) rootView;

      return new FragmentPaymentCardInfoBinding((LinearLayout) rootView, cardIconImageView,
          cardInfoTextView, paymentDetailsLayout);
    }
    // This line is reached only through a break, when id still holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
