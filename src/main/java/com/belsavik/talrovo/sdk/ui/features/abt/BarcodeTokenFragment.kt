/*
 * Shows the account barcode token as an Aztec code in a child BarcodeFragment and redraws it every
 * 2000 ms while the fragment is resumed. When the view is created, it loads an account barcode
 * generator on the IO dispatcher. Back on the main thread it either wraps the generator in a
 * BarcodeTokenPresenter or clears the barcode and logs the error. Token-updated, logout, blocked
 * and session-expired notifications each trigger the same reload. The periodic task reads its
 * payload and expiry from whichever presenter is current.
 */
package com.belsavik.talrovo.sdk.ui.features.abt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent
import com.belsavik.talrovo.sdk.platform.events.Subscription
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment showing the account barcode token, refreshed periodically.
 */
class BarcodeTokenFragment : BaseFragment() {
    /**
     * Null until the first generator loads and after any failed load; while null, updateBarcode
     * draws nothing.
     */
    internal var presenter: BarcodeTokenPresenter? = null

    /**
     * Looked up on each access, so it is null until the replace transaction from onViewCreated has
     * run, because commit is asynchronous.
     */
    private val barcodeFragment: BarcodeFragment?
        get() = childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as BarcodeFragment?

    private val barcodeRepeatTaskExecutor = RepeatTaskExecutor(
        runnable = { updateBarcode() },
        delayMillis = 2000L,
    )

    /**
     * A new set is assigned each time the view is created, and onDestroyView cancels it, so events
     * never reach a fragment without a view.
     */
    private lateinit var barcodeUpdateEventSubscription: Subscription
    private lateinit var logoutEventSubscription: Subscription
    private lateinit var blockedEventSubscription: Subscription
    private lateinit var sessionExpiredEventSubscription: Subscription

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation goes on without the SDK, and later steps check talrovoSDK for null before
        // using it.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: MissingSDKException) {
            // Ignored: the SDK is not available.
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_barcode_token, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        talrovoSDK?.let { talrovoSDK ->
            if (barcodeFragment == null) {
                childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.barcodeFragmentContainer,
                        BarcodeFragment.newInstance(talrovoSDK)
                    )
                    .commit()
            }

            // Loads the generator once straight away; the subscriptions below only reload it when
            // an event arrives.
            updateBarcodeGenerator()

            // Each of the four events runs the same full reload, which either replaces the
            // presenter or clears it on failure.
            barcodeUpdateEventSubscription = talrovoSDK.notificationService.subscribe(BarcodeTokenUpdatedEvent::class.java) {
                updateBarcodeGenerator()
            }
            logoutEventSubscription = talrovoSDK.notificationService.subscribe(LogoutEvent::class.java) {
                updateBarcodeGenerator()
            }
            blockedEventSubscription = talrovoSDK.notificationService.subscribe(BlockedEvent::class.java) {
                updateBarcodeGenerator()
            }
            sessionExpiredEventSubscription = talrovoSDK.notificationService.subscribe(SessionExpiredEvent::class.java) {
                updateBarcodeGenerator()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing runs only between resume and pause, so no timer ticks while the fragment is
        // hidden.
        barcodeRepeatTaskExecutor.startRunning()
    }

    override fun onPause() {
        super.onPause()
        barcodeRepeatTaskExecutor.stopRunning()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The subscriptions are lateinit and assigned only when talrovoSDK was non-null in
        // onViewCreated, so cancelling them without this check would throw on an uninitialised
        // property.
        talrovoSDK?.let {
            barcodeUpdateEventSubscription.cancel()
            logoutEventSubscription.cancel()
            blockedEventSubscription.cancel()
            sessionExpiredEventSubscription.cancel()
        }
    }

    /**
     * Runs on each executor tick and right after a new presenter is set; payload and expiry come
     * from the presenter on each call.
     */
    internal fun updateBarcode() {
        presenter?.let { presenter ->
            val (payload, expiringInSeconds) = presenter.payload
            barcodeFragment?.update(
                payload = payload,
                format = BarcodeFormat.AZTEC,
                expiringInSeconds = expiringInSeconds,
            )
        }
    }

    private fun updateBarcodeGenerator() {
        // Tied to lifecycleScope, so the fetch is cancelled when the fragment is destroyed. Its
        // result is applied on Main because it changes the presenter and the child view.
        lifecycleScope.launch(Dispatchers.IO) {
            val accountBarcodeGenerator =
                talrovoSDK.accountBasedTicketingUseCases.getAccountBarcodeGenerator()

            withContext(Dispatchers.Main) {
                // On failure the presenter is cleared, so later ticks stop drawing, and the
                // barcode is set to a null payload with a 3-second expiry.
                if (accountBarcodeGenerator.hasFailed()) {
                    presenter = null
                    barcodeFragment?.update(
                        payload = null,
                        format = BarcodeFormat.AZTEC,
                        expiringInSeconds = 3,
                    )
                    talrovoSDK.errorLogger.logSDKError(accountBarcodeGenerator.error)
                } else {
                    presenter = BarcodeTokenPresenter(
                        accountBarcodeGenerator = accountBarcodeGenerator.response,
                        errorLogger = talrovoSDK.errorLogger
                    )
                    // Draws at once instead of waiting up to 2000 ms for the next tick.
                    updateBarcode()
                }
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use BarcodeTokenFragment.newInstance; the arguments come from
         * createBundle with the given SDK instance.
         */
        @JvmStatic
        fun newInstance(talroVoSdk: AndroidTalroVoSdk): BarcodeTokenFragment {
            return BarcodeTokenFragment().apply {
                arguments = createBundle(talroVoSdk)
            }
        }
    }
}
