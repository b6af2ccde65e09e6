/*
 * Drives the universal ticket screen and the barcode token fragment in Robolectric against the
 * back end. open starts UniversalTicketActivity from a host activity and builds the screen from
 * the intent that was captured. view, text and click then act on that screen. click waits until
 * the view is shown. text returns an empty string for missing or hidden views, so assertions
 * compare plain strings. The tests cover an active ticket with two barcodes, the details view and
 * the terms view, plus activation from the screen, reloading for an unknown ticket, and barcode
 * refresh and logout.
 */
package com.belsavik.talrovo.sdk.ui;

import static com.belsavik.talrovo.sdk.WalletAndTicketTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import com.belsavik.talrovo.sdk.*;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;
import com.belsavik.talrovo.sdk.models.account.*;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.ui.features.abt.BarcodeTokenFragment;
import com.belsavik.talrovo.sdk.ui.features.universalticket.*;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class TicketScreenTest extends SdkTestBase {

    private Activity screen;

    private void open(AndroidTalroVoSdk sdk, String ticketId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UniversalTicketActivity.Companion.startActivity(sdk, host, ticketId, new UniversalTicketScreenConfiguration());
        // The screen is built from the intent that startActivity queued on the host, so the ticket
        // id and configuration arrive just as they would on a device.
        screen = Robolectric.buildActivity(UniversalTicketActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private <V extends View> V view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        TextView view = view(id);
        return view == null || !view.isShown() ? "" : view.getText().toString();
    }

    private void click(int id) throws Exception {
        pumpUntil(() -> view(id) != null && view(id).isShown());
        view(id).performClick();
    }

    @Test
    public void activeTicket() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        // Station 1, Aston, has zone "1" and station 3, Cross, has none, which gives the names
        // "Aston to Cross single" and "Aston 1" seen below.
        sdk.getBrandDataUseCases().setInitialStations("{\"stations\":[{\"id\":1,\"name\":\"Aston\",\"zoneId\":\"1\"},"
                + "{\"id\":3,\"name\":\"Cross\"}],\"lines\":[]}");
        String id = buy(sdk, 3);
        // Gives the back-end ticket two barcodes, so the screen offers a primary button and a
        // secondary button.
        backEnd.wallets.ticket(id).put("barcodes", new JSONArray().put("main").put("return"));
        TicketUseCases t = sdk.getTicketUseCases();
        // Activates before opening so that the screen shows the barcode rather than the activation
        // prompt.
        TicketDetails d = ok(cb -> t.confirmTicketActivation(t.requestTicketActivationPreview(id).getResponse(), cb));
        open(sdk, id);
        pumpUntil(() -> ((ImageView) view(R.id.barcodeImageView)).getDrawable() != null);
        assertEquals("Aston to Cross single", text(R.id.productNameTextView));
        click(R.id.secondaryBarcodeButton);
        // After its click, the secondary button must read "return" and be disabled. The primary
        // button is then checked the same way.
        assertFalse(!text(R.id.secondaryBarcodeButton).equals("return") || view(R.id.secondaryBarcodeButton).isEnabled());
        click(R.id.primaryBarcodeButton);
        assertFalse(view(R.id.primaryBarcodeButton).isEnabled());

        click(R.id.detailsButton);
        pumpUntil(() -> !text(R.id.originNameTextView).isEmpty());
        assertEquals("Aston 1, Cross, 3.20, Valid until", String.join(", ", text(R.id.originNameTextView),
                text(R.id.destinationNameTextView), text(R.id.productPriceTextView), text(R.id.titleTextView)));
        assertTrue(text(R.id.ticketIdTextView).contains(id) && !text(R.id.activationEndDateTextView).isEmpty());
        click(R.id.termsButton);
        // Opening the terms replaces the details: the terms button disappears and the scroll view
        // gains content.
        pumpUntil(() -> view(R.id.termsButton) == null && ((ViewGroup) view(R.id.termsScrollView)).getChildCount() > 0);
        // The back button returns to the details, and the system back then returns to the ticket
        // view with its details button.
        click(R.id.backButton);
        pumpUntil(() -> view(R.id.termsButton) != null);
        screen.onBackPressed();
        pumpUntil(() -> view(R.id.detailsButton) != null);
    }

    @Test
    public void inactiveTicket() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        String id = buy(sdk, 1);
        open(sdk, id);
        pumpUntil(() -> text(R.id.usagePeriodWarningTextView).startsWith("Once activated, this ticket can be used for 1 day."));
        ((ViewGroup) view(R.id.disclaimerActivationButtonContainer)).getChildAt(0).performClick();
        pumpUntil(() -> view(R.id.detailsButton) != null);
        assertEquals("ACTIVE", backEnd.wallets.ticket(id).getString("state"));
    }

    @Test
    public void unknownTicket() throws Exception {
        open(buildSdk(), "nope");
        click(R.id.reloadButton);
        // Reload disables its button until the attempt ends, and the button is re-enabled once the
        // error text is shown.
        assertFalse(view(R.id.reloadButton).isEnabled());
        pumpUntil(() -> view(R.id.reloadButton).isEnabled());
        assertEquals("No ticket nope in the wallet", text(R.id.bodyTextView));
    }

    @Test
    public void barcodeToken() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        AccountUseCases accounts = sdk.getAccountUseCases();
        UserAccount a = ok(cb -> accounts.createAccount("ada", "pw", cb));
        LoginStatus s = ok(cb -> accounts.accountLogin("ada", "pw", false, cb));
        BarcodeToken b = ok(sdk.getAccountBasedTicketingUseCases()::enrolBarcodeToken);
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ((FragmentActivity) screen).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BarcodeTokenFragment.newInstance(sdk)).commitNow();
        ImageView barcode = view(R.id.barcodeImageView);
        pumpUntil(() -> barcode.getDrawable() != null);
        Object first = barcode.getDrawable();
        // Advancing the main looper by two seconds must replace the barcode drawable with a new
        // object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotSame(first, barcode.getDrawable());
        s = ok(accounts::accountLogout);
        // After logout, the fragment hides the barcode.
        pumpUntil(() -> !barcode.isShown());
    }
}
