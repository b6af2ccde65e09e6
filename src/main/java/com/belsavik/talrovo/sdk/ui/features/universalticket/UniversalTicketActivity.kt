/*
 * Opens the ticket screen for one ticket. startActivity packs the ticket id, the SDK's identifier
 * and the screen configuration into the intent. onCreate unpacks them, starts the shared view
 * model and, on a fresh start, places the container fragment that chooses the ticket's page. The
 * close button finishes the activity and takes the ticket screen's navigation-bar colours where
 * the app set them.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.ActivityUniversalTicketBinding
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.createBundle
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getTicketId
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UniversalTicketViewModelAwareBundle.getUniversalTicketViewModel

/** The ticket screen: a ticket of the wallet with its barcode, details and the app's actions. */
class UniversalTicketActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before the fragments come back, as they read the view model.
        val sdk = AndroidTalroVoSdk.getInstance(intent.getStringExtra(SDK_IDENTIFIER)!!)
        val ticketId = intent.extras.getTicketId()
        // start returns at once when the view model already holds its SDK, so a view model that
        // outlives this activity is not loaded again.
        intent.extras.getUniversalTicketViewModel(this)
            .start(sdk, ticketId, intent.getSerializableExtra(CONFIGURATION) as UniversalTicketScreenConfiguration)
        super.onCreate(savedInstanceState)
        val binding = ActivityUniversalTicketBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.multiRiderViewGroup.visibility = View.GONE
        binding.closeButton.setOnClickListener { finish() }
        sdk.uiConfiguration.ticketScreenConfiguration.let {
            it.navigationBarBackgroundColour.ifColour(binding.closeButton::setBackgroundColor)
            it.navigationBarTintColour.ifColour(binding.closeButton::setTextColor)
        }
        // Only on a fresh start: after recreation the fragment manager restores the container
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            val container = UniversalTicketFragment().apply { arguments = createBundle(ticketId) }
            // As the primary navigation fragment, the container's child back stack takes the back
            // press first, so back undoes the pages' open() steps before it closes the screen.
            supportFragmentManager.beginTransaction().replace(R.id.universalTicketFragmentContainer, container)
                .setPrimaryNavigationFragment(container).commit()
        }
    }

    companion object {
        private const val SDK_IDENTIFIER = "SDK_IDENTIFIER"
        private const val CONFIGURATION = "CONFIGURATION"

        /**
         * Only the SDK's identifier goes into the intent; onCreate looks the instance up again by
         * that identifier, and it throws if the extra is missing.
         */
        fun startActivity(sdk: AndroidTalroVoSdk, activity: Activity, ticketId: String, configuration: UniversalTicketScreenConfiguration) {
            activity.startActivity(Intent(activity, UniversalTicketActivity::class.java).putExtras(createBundle(ticketId))
                .putExtra(SDK_IDENTIFIER, sdk.identifier).putExtra(CONFIGURATION, configuration))
        }
    }
}
