/*
 * Drives the plugin through its command interface, where each action answers with text that starts
 * with "OK " or "ERROR " and carries JSON after it. The tests cover the first init and its moving
 * of legacy stored files, the steps of a purchase order and the event subscription. They also
 * cover argument errors, logging, MPG encryption, the actions on a universal ticket and ticket
 * shortcuts.
 */
package com.talrovo.cordova;

import static org.junit.Assert.*;

import android.content.pm.*;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.talrovo.platform.filehandling.FileHandlingV3Test;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class TalrovoTest extends PluginTestBase {

    @Test
    public void firstInitMigratesLegacyDataLaterOnesDoNotMissingBrandFails() throws Exception {
        // An init with "none" put in place of "sample" in the init arguments must fail. Only after
        // this are the legacy files written, so the init that follows is still the first one that
        // succeeds.
        assertTrue(call("init", INIT.replace("sample", "none")).startsWith("ERROR "));
        // The legacy files are named with the "sample-" prefix and written under environment
        // "test". The registration holds appId "legacy", and that is the appId the next init is
        // expected to report.
        FileHandlingV3Test.writeV3(app, "sample-deviceRegistration.dat", "test", "{appId:'legacy',password:'pw'}".getBytes(), -1);
        FileHandlingV3Test.writeV3(app, "sample-recentTrips.dat", "test", "[7]".getBytes(), -1);

        // The first successful init reports the migration and the legacy appId. The trips file
        // written above then reads back under storageKey recentTrips as the JSON string "[7]".
        assertEquals("OK {\"initialised\":true,\"migrated\":true,\"appId\":\"legacy\"}", call("init", INIT));
        assertEquals("OK \"[7]\"", call("storageGetData", "[{storageKey:recentTrips}]"));
        // A fresh plugin instance runs init again and gets only initialised, with no migrated
        // flag, so the migration is not reported twice.
        assertEquals("OK {\"initialised\":true}", call(newPlugin(), "init", INIT));
        // The SDK instance found under "sample-test" (brand and environment) carries the UI
        // configuration that init applied.
        assertEquals("#445566", AndroidTalroVoSdk.getInstance("sample-test").getUiConfiguration()
                .getTicketInfoScreenConfiguration().getInactiveTabBackgroundColour());
    }

    @Test
    public void firstInitWithoutLegacyRegistrationStillMovesLegacyStoredData() throws Exception {
        FileHandlingV3Test.writeV3(app, "sample-favouriteTrips.dat", "test", "[8]".getBytes(), -1);
        // With no registration file, the answer has no migrated or appId field, yet the
        // favouriteTrips file below is still readable.
        assertEquals("OK {\"initialised\":true}", call("init", INIT));
        assertEquals("OK \"[8]\"", call("storageGetData", "[{storageKey:favouriteTrips}]"));
    }

    @Test
    public void orderFlowKeepsItsStateBetweenActions() throws Exception {
        call("init", INIT);
        // The order steps share state: creating an order offers 4 products, adding 2 of product 1
        // gives 1000, and finalising raises the total to 1050.
        assertEquals(4, ok(call("purchaseCreateOrder", "[]")).getJSONArray("availableProducts").length());
        assertEquals(1000, ok(call("purchaseAddProduct", "[{productId:1,quantity:2}]")).getInt("totalPrice"));
        assertEquals(1050, ok(call("purchaseFinaliseOrder", "[]")).getInt("totalPrice"));
        assertEquals("DECLINED", ok(call("purchaseCompletePurchaseWithNewCard",
                "[{cardNumber:'4111111111111111',expiry:'12/30',cvv:'123',cardholderName:'Ada'}]")).getString("status"));
    }

    @Test
    public void onEventGetsEveryEventAndAFailureAnswersItsErrorJson() throws Exception {
        call("init", INIT);
        Results events = new Results();
        // The Results collector is passed once to onEvent and then gathers the events raised by
        // the actions that follow. The check at the end expects its kept flag to be set.
        plugin.execute("onEvent", new JSONArray(), events);
        call("accountCreate", "[{username:'cy',password:'pw'}]");
        String refused = call("accountLogin", "[{username:'cy',password:'no',deviceChange:false}]");
        // A wrong password gives broker code 2002, the value of Accounts.CODE_BAD_CREDENTIALS,
        // under domain network.http.broker.
        assertTrue(refused, refused.startsWith("ERROR {\"domain\":\"network.http.broker\",\"code\":2002,"));
        assertTrue(ok(call("accountLogin", "[{username:'cy',password:'pw',deviceChange:false}]")).getBoolean("loggedIn"));
        // Before enrolMobileBarcode, getBarcodeToken fails with domain abt and code 1. After
        // enrolling, it gives the tokenId that the enrolment returned.
        assertTrue(call("getBarcodeToken", "[]").startsWith("ERROR {\"domain\":\"abt\",\"code\":1,"));
        String tokenId = ok(call("enrolMobileBarcode", "[]")).getString("tokenId");
        assertEquals(tokenId, ok(call("getBarcodeToken", "[]")).getString("tokenId"));
        call("accountLogout", "[]");

        // Events arrive asynchronously. The loop pumps until the LogoutEvent shows up, and the
        // pattern then requires a LoginEvent with a userAccount to come before it.
        pumpUntil(() -> events.results.toString().contains("LogoutEvent"));
        assertTrue(events.results.toString().matches(".*OK \\{\"event\":\"LoginEvent\",\"userAccount\":\\{.*LogoutEvent.*"));
        assertTrue(events.kept);
    }

    @Test
    public void badArgumentsApplePayLoggingAndMpgEncryption() throws Exception {
        call("init", INIT);
        Results results = new Results();
        // For an empty argument object, execute returns false and the callback gets the error
        // string ERROR_READING_JSON.
        assertFalse(plugin.execute("accountLogin", new JSONArray("[{}]"), results));
        assertEquals("ERROR \"ERROR_READING_JSON\"", results.results.get(0));
        assertEquals("ERROR \"Requesting Apple Pay on Android. Something is wrong.\"", call("purchaseRequestApplePay", "[]"));

        // The second argument's android value "tok" names the log file, tok.log in the app's files
        // folder. The first line holds the message with sdk true and appId, and logSdkError writes
        // its object as given.
        call("log", "[{error:'boom'},{android:'tok'}]");
        call("logSdkError", "[{code:7}]");
        List<String> lines = Files.readAllLines(new File(app.getFilesDir(), "tok.log").toPath());
        assertTrue(lines.get(0).startsWith("{\"message\":\"boom\",\"sdk\":true,\"appId\""));
        assertEquals("{\"code\":7}", lines.get(1));

        // substring(3) drops "OK " and keeps the quoted JSON string, so it can be pasted straight
        // into the next call as the data value. A value that was never encrypted fails to decrypt.
        String encrypted = call("encryptMpgRequest", "[{data:'pay'}]").substring(3);
        assertEquals("OK \"pay\"", call("decryptMpgResponse", "[{data:" + encrypted + "}]"));
        assertTrue(call("decryptMpgResponse", "[{data:'pay'}]").startsWith("ERROR "));
    }

    @Test
    public void aChosenTicketActionAnswersTheLatestShowCall() throws Exception {
        call("init", INIT);
        // Two actions are set. The second is given as a resource-style name and is expected to
        // list as "Terms".
        call("initUniversalTicket", "[{actions:[{title:'Refund'},{title:'com_belsavik_talrovo_sdk_button_terms'}]}]");
        Results shown = new Results();
        plugin.execute("showUniversalTicket", new JSONArray("[{ticketId:'7'}]"), shown);
        var actions = AndroidTalroVoSdk.getInstance("sample-test").getUiConfiguration().getUniversalTicketActionsProvider();
        assertEquals(List.of("Refund", "Terms"), actions.getActionTitles("7"));
        // Choosing index 0 for ticket 7 answers the pending showUniversalTicket callback with that
        // action and the ticket id.
        actions.onActionSelected("7", 0);
        assertEquals("OK {\"action\":{\"title\":\"Refund\"},\"ticketId\":\"7\"}", shown.results.get(0));
    }

    @Test
    public void refreshTicketShortcutsMakesOnePerTicket() throws Exception {
        // The arguments are an id prefix and a ticket list, and no callback is given. Each
        // shortcut id is the prefix plus the ticketId, so ticket 7 gives "t-7".
        TalrovoHostExample.registerAsLauncher(activity);
        plugin.execute("refreshTicketShortcuts", new JSONArray("['t-',[{ticketId:'7',productName:'Day'}]]"), null);

        var shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        assertEquals("t-7", shortcut.getId());
        assertEquals("7", shortcut.getIntent().getStringExtra(RefreshDynamicTicketShortcuts.EXTRA_TICKET_ID));
    }
}
