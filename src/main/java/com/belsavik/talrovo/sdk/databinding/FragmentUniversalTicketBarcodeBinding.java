/*
 * Binds a LinearLayout-rooted layout that holds a fragment container, two barcode buttons with a
 * divider and a container around them, and two selection image views. The inflate overloads create
 * the view tree without letting the inflater attach it, attach it by hand when asked, and then
 * call bind. bind resolves seven ids in declaration order and builds the holder only if each one
 * is found. A failed lookup stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentUniversalTicketBarcodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final LinearLayout barcodeButtonsContainer;

  /**
   * This field is typed as plain View, so any view class carrying this id is accepted without a
   * cast failure.
   */
  public final View barcodeButtonsDivider;

  public final FragmentContainerView barcodeFragmentContainer;

  public final Button primaryBarcodeButton;

  public final Button secondaryBarcodeButton;

  public final ImageView selectedForValidationImageView1;

  public final ImageView selectedForValidationImageView2;

  private FragmentUniversalTicketBarcodeBinding(LinearLayout rootView,
      LinearLayout barcodeButtonsContainer, View barcodeButtonsDivider,
      FragmentContainerView barcodeFragmentContainer, Button primaryBarcodeButton,
      Button secondaryBarcodeButton, ImageView selectedForValidationImageView1,
      ImageView selectedForValidationImageView2) {
    this.rootView = rootView;
    this.barcodeButtonsContainer = barcodeButtonsContainer;
    this.barcodeButtonsDivider = barcodeButtonsDivider;
    this.barcodeFragmentContainer = barcodeFragmentContainer;
    this.primaryBarcodeButton = primaryBarcodeButton;
    this.secondaryBarcodeButton = secondaryBarcodeButton;
    this.selectedForValidationImageView1 = selectedForValidationImageView1;
    this.selectedForValidationImageView2 = selectedForValidationImageView2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentUniversalTicketBarcodeBinding inflate(LayoutInflater inflater) {
    // This is shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  public static FragmentUniversalTicketBarcodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // attachToRoot is not passed on to the inflater. The parent only supplies layout params, and
    // the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_universal_ticket_barcode, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUniversalTicketBarcodeBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barcodeButtonsContainer;
      LinearLayout barcodeButtonsContainer = rootView.findViewById(id);
      if (barcodeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.barcodeButtonsDivider;
      // Unlike the other lookups, this one cannot throw ClassCastException, since every view is a
      // View; only a missing id makes it fail.
      View barcodeButtonsDivider = rootView.findViewById(id);
      if (barcodeButtonsDivider == null) {
        break missingId;
      }

      id = R.id.barcodeFragmentContainer;
      // Only the container view is captured here; this class adds no fragment to it.
      FragmentContainerView barcodeFragmentContainer = rootView.findViewById(id);
      if (barcodeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.primaryBarcodeButton;
      Button primaryBarcodeButton = rootView.findViewById(id);
      if (primaryBarcodeButton == null) {
        break missingId;
      }

      id = R.id.secondaryBarcodeButton;
      Button secondaryBarcodeButton = rootView.findViewById(id);
      if (secondaryBarcodeButton == null) {
        break missingId;
      }

      // The two selection image views are checked in the order 1 then 2, so when both are missing
      // the message names the first.
      id = R.id.selectedForValidationImageView1;
      ImageView selectedForValidationImageView1 = rootView.findViewById(id);
      if (selectedForValidationImageView1 == null) {
        break missingId;
      }

      id = R.id.selectedForValidationImageView2;
      ImageView selectedForValidationImageView2 = rootView.findViewById(id);
      if (selectedForValidationImageView2 == null) {
        break missingId;
      }

      // This line is reached only after all seven lookups return views. The root must then be a
      // LinearLayout, or the cast throws ClassCastException.
      return new FragmentUniversalTicketBarcodeBinding((LinearLayout) rootView,
          barcodeButtonsContainer, barcodeButtonsDivider, barcodeFragmentContainer,
          primaryBarcodeButton, secondaryBarcodeButton, selectedForValidationImageView1,
          selectedForValidationImageView2);
    }
    // id still holds whichever lookup returned null. For example, it is R.id.primaryBarcodeButton
    // if that button was absent while the three views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
