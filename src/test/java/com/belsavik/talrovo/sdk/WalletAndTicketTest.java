/*
 * Tests the wallet and ticket use cases end to end against the back end. Each test buys tickets
 * with the public buy helper. buy drives a whole purchase: it creates an order, adds a product,
 * finalises the order and pays with a new card. TicketScreenTest reuses buy and ok through a
 * static import. The tests cover wallet sync and contents, activating a ticket and then drawing
 * its barcode and colours, and a receipt followed by a refund. ok wraps run and fails the test on
 * any error.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.*;

import com.belsavik.talrovo.sdk.error.ticket.TicketError;
import com.belsavik.talrovo.sdk.generators.ticket.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.models.purchase.*;
import com.belsavik.talrovo.sdk.models.ticket.*;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;
import com.talrovo.backend.Wallets;

import org.junit.Before;
import org.junit.Test;

import java.util.*;
import java.util.function.Consumer;

public class WalletAndTicketTest extends SdkTestBase {

    private AndroidTalroVoSdk sdk;
    private TicketUseCases tickets;

    @Before
    public void setUp() throws Exception {
        sdk = buildSdk();
        tickets = sdk.getTicketUseCases();
    }

    @Test
    public void walletIdStatusAndContents() throws Exception {
        WalletUseCases wallet = sdk.getWalletUseCases();
        List<Object> events = new ArrayList<>();
        // Subscribes before the purchase so that any WalletSyncEvent caused by the purchase or the
        // sync is collected.
        sdk.getNotificationService().subscribe(WalletSyncEvent.class, events::add);
        String id = buy(sdk, 1);
        // The id from getWalletId must match the one carried by a sync result.
        assertEquals(ok(wallet::getWalletId), ok(wallet::syncWallet).getWalletId());
        assertEquals(1, ok(wallet::getWalletStatus).getTicketCount());
        // Sync events arrive on the looper, so the test pumps until one arrives before it reads
        // the wallet contents.
        pumpUntil(() -> !events.isEmpty());
        assertEquals(id, ok(wallet::getWalletContents).get(0).getValues().get("ticketId"));
        assertEquals("Adult day", wallet.getAllTicketDetails().getResponse().get(0).getProductName());
    }

    @Test
    public void activateThenBarcodeAndColours() throws Exception {
        String id = buy(sdk, 1);
        assertEquals("INACTIVE", this.<TicketDetails>ok(cb -> tickets.getTicketDetails(id, cb)).getState());
        BarcodeInternalGenerator generator = ok(cb -> tickets.getBarcodeGenerator(id, cb));
        // Before activation, the generator refuses a primary barcode with error
        // "ticket.validation" 101.
        assertTrue(generator.getPrimaryBarcode(false).getError().containsError("ticket.validation", 101));
        var preview = tickets.requestTicketActivationPreview(id).getResponse();
        // 1440 minutes times 60,000 ms gives 86,400,000 ms, which is one day.
        assertEquals(1440 * 60_000L, preview.getUsagePeriodInfo().getEffectiveDurationMillis());
        TicketDetails active = ok(cb -> tickets.confirmTicketActivation(preview, cb));
        // Puts the state and the number of activations used into one list so a single assertion
        // checks both.
        assertEquals(List.of("ACTIVE", 1), List.of(active.getState(), active.getActivationSummary().getActivationsUsed()));
        // A ticket that is already active can no longer get an activation preview.
        assertEquals(Wallets.CODE_CANNOT_ACTIVATE, tickets.requestTicketActivationPreview(id).getError().getCode());

        // Fetches the generator again, because the earlier one was obtained while the ticket was
        // inactive.
        generator = ok(cb -> tickets.getBarcodeGenerator(id, cb));
        Barcode barcode = generator.getPrimaryBarcode(true).getBarcode();
        assertTrue(barcode.getSymbology().equals("AZTEC")
                && new String(Base64.getDecoder().decode(barcode.getPayload())).startsWith(id + "|main|1:"));
        int[] colours = this.<VisualValidationColoursGenerator>ok(
                cb -> tickets.getVisualValidationColoursGenerator(id, false, cb)).getColours();
        // Expects exactly three colours, with each pair of neighbours different.
        assertTrue(colours.length == 3 && colours[0] != colours[1] && colours[1] != colours[2]);
    }

    @Test
    public void receiptAndRefund() throws Exception {
        // Product 1 is a refundable day ticket, and product 3 is a single ticket that refuses a
        // refund.
        String day = buy(sdk, 1), single = buy(sdk, 3);
        this.<Void>ok(cb -> tickets.requestTicketReceipt(day, cb));
        // Reads the back end's stored ticket to confirm that the receipt request was recorded.
        assertTrue(backEnd.wallets.ticket(day).optBoolean("receiptSent"));
        assertEquals(Wallets.CODE_NOT_REFUNDABLE,
                this.<RefundPreview>run(cb -> tickets.requestTicketRefundPreview(single, cb)).error.getCode());
        RefundPreview preview = ok(cb -> tickets.requestTicketRefundPreview(day, cb));
        assertEquals(500, preview.getRefundAmount());
        this.<Void>ok(cb -> tickets.confirmTicketRefund(preview, cb));
        // Once the refund is confirmed, the ticket no longer exists, so a details lookup reports
        // ticket-not-found.
        assertEquals(TicketError.CODE_TICKET_NOT_FOUND,
                this.<TicketDetails>run(cb -> tickets.getTicketDetails(day, cb)).error.getCode());
    }

    /**
     * The id argument is a 1-based position in the order's available products, so buy(sdk, 3)
     * picks get(2). Payments are set to paid first so that completePurchase succeeds, and the id
     * of the first ticket bought is returned.
     */
    public static String buy(AndroidTalroVoSdk sdk, int id) throws Exception {
        PurchaseUseCases purchase = sdk.getPurchaseUseCases();
        backEnd.payments.setPaid(true);
        OrderSummary order = ok(cb -> purchase.createOrder(cb));
        ProductSummary product = order.getAvailableProducts().get(id - 1);
        OrderSummary added = ok(cb -> purchase.addProductToOrder(order, product, 1, cb));
        FinalisedOrder finalised = ok(cb -> purchase.finaliseOrder(added, cb));
        NewCardPaymentData card = new NewCardPaymentData("4111111111111111", "12/30", "123", "Ada", false);
        // The explicit type witness lets the compiler infer the Callback type for this lambda.
        return WalletAndTicketTest.<PurchaseResult>ok(cb -> purchase.completePurchase(finalised, card, new PurchaseOptions(), cb))
                .getTicketIds().get(0);
    }

    private static <T> Callback<T> run(Consumer<Callback<T>> call) throws Exception {
        Callback<T> callback = new Callback<>();
        call.accept(callback);
        return callback.await();
    }

    /**
     * String.valueOf turns the error into the assertion message, so a failure shows the error and
     * a null error passes as "null".
     */
    public static <T> T ok(Consumer<Callback<T>> call) throws Exception {
        Callback<T> callback = run(call);
        assertNull(String.valueOf(callback.error), callback.error);
        return callback.response;
    }
}
