/*
 * Renders the payload passed to update as a barcode bitmap and switches between three states: a
 * spinner while the payload is null, the image once it is drawn, and an error text when drawing
 * fails. A drawn barcode schedules the expire runnable on the root view, which calls update with a
 * null payload after the given seconds and so returns to the spinner. Each update, and
 * onDestroyView, cancels any pending expiry first, so only the latest barcode's timer runs. Calls
 * made while there is no view do nothing.
 */
package com.belsavik.talrovo.sdk.ui.features.barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.databinding.FragmentBarcodeBinding
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/**
 * Draws a barcode payload; a spinner stands in while there is none, and a drawn barcode is
 * cleared once it expires.
 */
class BarcodeFragment : BaseFragment() {
    private var binding: FragmentBarcodeBinding? = null

    /**
     * Expiry passes AZTEC with no payload; the format is unused then, since nothing is drawn.
     */
    private val expire = Runnable { update(payload = null, format = BarcodeFormat.AZTEC, expiringInSeconds = 0) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentBarcodeBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        // Cancels a pending expiry while the root view is still reachable; after this, update
        // returns early.
        binding?.root?.removeCallbacks(expire)
        binding = null
        super.onDestroyView()
    }

    fun update(payload: String?, format: BarcodeFormat, expiringInSeconds: Int) {
        val binding = binding ?: return
        binding.root.removeCallbacks(expire)
        // Any exception from encoding becomes a null bitmap, which shows the error text in place
        // of the image.
        val bitmap = try {
            payload?.let { draw(it, format) }
        } catch (e: Exception) {
            null
        }
        binding.barcodeImageView.setImageBitmap(bitmap)
        // INVISIBLE keeps the image's space in the layout, while the spinner and the error text
        // use GONE.
        binding.barcodeImageView.visibility = if (bitmap == null) View.INVISIBLE else View.VISIBLE
        binding.barcodeProgressSpinner.visibility = if (payload == null) View.VISIBLE else View.GONE
        binding.barcodeErrorTextView.visibility = if (payload != null && bitmap == null) View.VISIBLE else View.GONE
        if (bitmap != null) {
            // For example, 30 seconds posts the clear after 30000 ms; 0 runs it on the next pass
            // of the main loop.
            binding.root.postDelayed(expire, expiringInSeconds * 1000L)
        }
    }

    private fun draw(payload: String, format: BarcodeFormat): Bitmap {
        // 240 dp in pixels, for example 720 px at density 3, requested as both width and height.
        // The bitmap takes the matrix's own size.
        val size = (SIZE_DP * resources.displayMetrics.density).toInt()
        val matrix = MultiFormatWriter().encode(payload, format.zxingFormat, size, size)
        val pixels = IntArray(matrix.width * matrix.height) {
            // Index it maps to column it % width and row it / width, row by row. For example, with
            // width 720, index 725 is column 5 of row 1.
            if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private const val SIZE_DP = 240

        @JvmStatic
        fun newInstance(talroVoSdk: AndroidTalroVoSdk): BarcodeFragment =
            BarcodeFragment().apply { arguments = createBundle(talroVoSdk) }
    }
}
