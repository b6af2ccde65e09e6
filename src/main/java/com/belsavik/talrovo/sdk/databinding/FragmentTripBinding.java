/*
 * Binds a LinearLayout-rooted layout of origin, destination and product rows to nine typed child
 * views. The inflate overloads inflate without attaching, add the root to the parent when asked,
 * and hand it to bind. bind resolves the nine ids one by one in a fixed order: the destination
 * icon, layout and name, then the same three for the origin, then the product layout, name and
 * price. It builds the holder only once every lookup has returned a view. The first null result
 * ends the search and becomes a NullPointerException naming that id, so later ids are never
 * checked.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentTripBinding implements ViewBinding {
  /**
   * This is the view passed to bind, and getRoot returns it unchanged; the child fields are found
   * beneath it by id.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView destinationIconImageView;

  public final LinearLayout destinationLayout;

  public final TextView destinationNameTextView;

  public final AppCompatImageView originIconImageView;

  public final LinearLayout originLayout;

  public final TextView originNameTextView;

  public final LinearLayout productLayout;

  public final TextView productNameTextView;

  public final TextView productPriceTextView;

  private FragmentTripBinding(LinearLayout rootView,
      AppCompatImageView destinationIconImageView, LinearLayout destinationLayout,
      TextView destinationNameTextView, AppCompatImageView originIconImageView,
      LinearLayout originLayout, TextView originNameTextView, LinearLayout productLayout,
      TextView productNameTextView, TextView productPriceTextView) {
    this.rootView = rootView;
    this.destinationIconImageView = destinationIconImageView;
    this.destinationLayout = destinationLayout;
    this.destinationNameTextView = destinationNameTextView;
    this.originIconImageView = originIconImageView;
    this.originLayout = originLayout;
    this.originNameTextView = originNameTextView;
    this.productLayout = productLayout;
    this.productNameTextView = productNameTextView;
    this.productPriceTextView = productPriceTextView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTripBinding inflate(LayoutInflater inflater) {
    // This call inflates with no parent and without attaching, so the root has no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  public static FragmentTripBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The inflater never attaches here. Passing the parent only lets it build layout params, and
    // addView below attaches when requested, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentTripBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.destinationIconImageView;
      // A view with this id that is not an AppCompatImageView makes the cast to the declared
      // type throw ClassCastException instead of the missing-view error.
      AppCompatImageView destinationIconImageView = rootView.findViewById(id);
      if (destinationIconImageView == null) {
        break missingId;
      }

      id = R.id.destinationLayout;
      LinearLayout destinationLayout = rootView.findViewById(id);
      if (destinationLayout == null) {
        break missingId;
      }

      id = R.id.destinationNameTextView;
      TextView destinationNameTextView = rootView.findViewById(id);
      if (destinationNameTextView == null) {
        break missingId;
      }

      id = R.id.originIconImageView;
      // Like the destination icon above, this lookup is typed as AppCompatImageView, so a plain
      // ImageView carrying this id fails the cast.
      AppCompatImageView originIconImageView = rootView.findViewById(id);
      if (originIconImageView == null) {
        break missingId;
      }

      id = R.id.originLayout;
      LinearLayout originLayout = rootView.findViewById(id);
      if (originLayout == null) {
        break missingId;
      }

      id = R.id.originNameTextView;
      TextView originNameTextView = rootView.findViewById(id);
      if (originNameTextView == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = rootView.findViewById(id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.productNameTextView;
      TextView productNameTextView = rootView.findViewById(id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.productPriceTextView;
      TextView productPriceTextView = rootView.findViewById(id);
      if (productPriceTextView == null) {
        break missingId;
      }

      // If all nine lookups succeed, the root itself is cast to LinearLayout, and any other root
      // type throws ClassCastException here.
      return new FragmentTripBinding((LinearLayout) rootView, destinationIconImageView,
          destinationLayout, destinationNameTextView, originIconImageView, originLayout,
          originNameTextView, productLayout, productNameTextView, productPriceTextView);
    }
    // Example: if destinationLayout is missing, the block breaks with id still set to
    // R.id.destinationLayout. That resource name goes into the message even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
