/*
 * Builds display strings for a trip on the universal ticket details screen: the product label, the
 * price, origin and destination lines, and one combined accessibility string. Every value is a
 * getter that reads the trip and the string resources again on each access, so nothing is cached.
 * A newly assigned ticketDisplayConfiguration shows at once in showTicketPrice. accessibilityText
 * uses hasOriginDestination to decide whether the route text is built and which template formats
 * the result.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.details.trip

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration

class TripPresenter(
    private val trip: Trip,
    private val resources: Resources,
    var ticketDisplayConfiguration: TicketDisplayConfiguration? = null,
) {

    private val originName: String?
        get() = trip.originName

    private val originZoneId: String?
        get() = trip.originZoneId

    private val destinationName: String?
        get() = trip.destinationName

    private val destinationZoneId: String?
        get() = trip.destinationZoneId

    private val ticketStrapline: String?
        get() = trip.ticketStrapline

    internal val productDisplayName: String
        get() {
            // A null or empty composite name returns the plain product name unchanged; otherwise
            // both names are formatted into one resource template.
            return if (trip.compositeProductDisplayName.isNullOrEmpty()) {
                trip.productDisplayName
            } else {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_details_trip_product_label_with_composite,
                    trip.productDisplayName,
                    trip.compositeProductDisplayName
                )
            }
        }

    /**
     * Null when no configuration is set, so callers must handle null apart from false.
     */
    internal val showTicketPrice: Boolean?
        get() = ticketDisplayConfiguration?.showTicketPrice

    /**
     * A missing price becomes an empty string, and that empty string is what goes into the
     * accessibility templates.
     */
    internal val formattedPrice: String
        get() = trip.formattedPrice ?: ""

    /**
     * trim drops the trailing space left when the zone id is null or empty, e.g. "Leeds" with no
     * zone stays "Leeds", and with zone "2" becomes "Leeds 2".
     */
    val origin: String
        get() = "$originName ${originZoneId.orEmpty()}".trim()

    val destination: String
        get() = "$destinationName ${destinationZoneId.orEmpty()}".trim()

    fun hasOriginDestination(): Boolean {
        // Only the names are checked here; the zone ids may still be null.
        return !originName.isNullOrEmpty() && !destinationName.isNullOrEmpty()
    }

    /**
     * Generates the route description for the given trip's origin and destination.
     *
     * @return A string that details the trip route for use in an accessibility assistive context.
     */
    private val route: String
        get() {
            // The zones template is chosen only when both zone ids are non-null, and an empty id
            // still counts as present.
            return if (originZoneId != null && destinationZoneId != null) {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_route_zones,
                    originName,
                    originZoneId,
                    destinationName,
                    destinationZoneId
                )
            } else {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_route_no_zones,
                    originName,
                    destinationName
                )
            }
        }

    /**
     * Assemble a single accessibility string for this trip.
     */
    val accessibilityText: String
        get() {
            // Route text is built only when both names exist; otherwise the no-route template
            // leaves it out.
            return if (hasOriginDestination()) {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_trip_info_route,
                    productDisplayName,
                    ticketStrapline,
                    formattedPrice,
                    route
                )
            } else {
                resources.getString(
                    R.string.com_belsavik_talrovo_sdk_universal_ticket_details_accessibility_label_trip_info_no_route,
                    productDisplayName,
                    ticketStrapline,
                    formattedPrice
                )
            }
        }
}
