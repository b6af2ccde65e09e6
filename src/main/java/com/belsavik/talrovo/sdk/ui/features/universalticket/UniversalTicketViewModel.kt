/*
 * Loads one ticket for the ticket screen in two chained requests, details and then the barcode
 * generator, and publishes a display bundle, a loading flag and an error as LiveData for the
 * pages. start must come first, since reload reads the SDK, ticket id and configuration it stores.
 * A failure in either request ends loading and sets the error, and the bundle from an earlier load
 * stays in place.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.UseCaseCallback
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate

/** One ticket of the ticket screen: its bundle once loaded, else the error that stopped it. */
class UniversalTicketViewModel : ViewModel() {
    private val loadingData = MutableLiveData(false)
    private val bundleData = MutableLiveData<TicketDisplayBundle?>()
    private val errorData = MutableLiveData<Error?>()
    val loading: LiveData<Boolean> = loadingData
    val bundle: LiveData<TicketDisplayBundle?> = bundleData
    val error: LiveData<Error?> = errorData
    lateinit var sdk: AndroidTalroVoSdk
        private set
    private lateinit var ticketId: String
    private lateinit var configuration: UniversalTicketScreenConfiguration

    /** Loads the ticket on the first call only. */
    fun start(sdk: AndroidTalroVoSdk, ticketId: String, configuration: UniversalTicketScreenConfiguration) {
        // Later calls stop here and keep the first SDK, ticket and configuration, so a recreated
        // activity does not start a second load.
        if (this::sdk.isInitialized) return
        this.sdk = sdk
        this.ticketId = ticketId
        this.configuration = configuration
        reload()
    }

    fun reload() {
        // setValue only works on the main thread, so reload and the use-case callbacks must run
        // there. Clearing the error first lets pages tell a new attempt from the old failure.
        loadingData.value = true
        errorData.value = null
        val tickets = sdk.ticketUseCases
        // The generator is requested only after the details arrive. If either request fails, no
        // bundle is published, and the configuration's colour string is parsed only on full
        // success.
        tickets.getTicketDetails(ticketId, callback { details ->
            tickets.getBarcodeGenerator(ticketId, callback { generator ->
                val display = TicketDisplayConfiguration(configuration.showTicketPrice,
                    SelectedForValidationConfiguration(configuration.showSelectedForValidationIndicator),
                    Color.parseColor(configuration.productNameBackgroundColour), configuration.defaultSecondaryBarcodeName)
                // The ticket on screen is the one offered for validation while it is active.
                val selected = SelectedForValidationPredicate { it == ticketId && details.state == "ACTIVE" }
                // loading turns false only after the bundle is set, so the new ticket is in place
                // before the reload button is enabled again.
                bundleData.value = TicketDisplayBundle(details, generator, display, selected, sdk.brandId)
                loadingData.value = false
            })
        })
    }

    /**
     * Wraps a success handler so that both requests share one failure path, which records the
     * error and ends loading.
     */
    private fun <T> callback(onSuccess: (T) -> Unit) = object : UseCaseCallback<T> {
        override fun onResponse(response: T) = onSuccess(response)

        override fun onError(error: Error) {
            errorData.value = error
            loadingData.value = false
        }
    }
}
