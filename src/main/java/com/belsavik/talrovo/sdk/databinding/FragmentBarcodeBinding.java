/*
 * Binds a layout whose root is a FrameLayout to typed references for an error text, an image and a
 * progress spinner. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated view straight to bind. bind looks up each
 * child by id in a fixed order and builds the holder only when all three are found. Otherwise it
 * throws an exception naming the first id that was absent.
 */
package com.belsavik.talrovo.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belsavik.talrovo.sdk.R;

public final class FragmentBarcodeBinding implements ViewBinding {
  /**
   * Holds the same view that bind received; getRoot returns it unchanged.
   */
  private final FrameLayout rootView;

  public final TextView barcodeErrorTextView;

  public final ImageView barcodeImageView;

  public final ProgressBar barcodeProgressSpinner;

  private FragmentBarcodeBinding(FrameLayout rootView, TextView barcodeErrorTextView,
      ImageView barcodeImageView, ProgressBar barcodeProgressSpinner) {
    this.rootView = rootView;
    this.barcodeErrorTextView = barcodeErrorTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeProgressSpinner = barcodeProgressSpinner;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentBarcodeBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and with attachToRoot
    // false it is added nowhere.
    return inflate(inflater, null, false);
  }

  public static FragmentBarcodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // Inflation always passes false, so the inflater never attaches the view; the parent is given
    // only so the root's layout params can be built for it. Attaching is done by hand below, so a
    // null parent with attachToRoot true fails at addView.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBarcodeBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id is stored before each lookup so that, when the block is left early, it still names
      // the view that was not found.
      id = R.id.barcodeErrorTextView;
      TextView barcodeErrorTextView = rootView.findViewById(id);
      if (barcodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = rootView.findViewById(id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcodeProgressSpinner;
      ProgressBar barcodeProgressSpinner = rootView.findViewById(id);
      if (barcodeProgressSpinner == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though all
      // children were found.
      return new FragmentBarcodeBinding((FrameLayout) rootView, barcodeErrorTextView,
          barcodeImageView, barcodeProgressSpinner);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
