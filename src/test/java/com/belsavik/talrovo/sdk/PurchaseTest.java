/*
 * Drives the purchase flow end to end: creating orders in each form, adding and removing products,
 * finalising with a fee, and paying with new cards, saved cards, split payments, 3-D Secure and
 * stored value. setUp builds an SDK and loads three stations on a single line joining 1 and 3,
 * which the journey orders rely on. The run and ok helpers make callback calls blocking, ok also
 * failing the test on any error. backEnd.payments.setPaid switches whether the back end approves
 * or declines a payment.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.*;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class PurchaseTest extends SdkTestBase {

    /**
     * Shared default options that no test changes; the challenge case builds its own.
     */
    private static final PurchaseOptions OPTIONS = new PurchaseOptions();

    private AndroidTalroVoSdk sdk;
    private PurchaseUseCases purchase;

    @Before
    public void setUp() throws Exception {
        sdk = buildSdk();
        purchase = sdk.getPurchaseUseCases();
        // Station 4 is on no line, so it cannot be reached from Aston.
        sdk.getBrandDataUseCases().setInitialStations("{\"stations\":[{\"id\":1,\"name\":\"Aston\"},"
                + "{\"id\":3,\"name\":\"Cross\"},{\"id\":4,\"name\":\"Dale\"}],\"lines\":[{\"id\":9,\"stationIds\":[1,3]}]}");
    }

    @Test
    public void createOrderInEachForm() throws Exception {
        // The fifth product, a carnet, needs a feature the app lacks.
        OrderSummary all = ok(cb -> purchase.createOrder(cb)), day = ok(cb -> purchase.createOrder(List.of("day"), cb));
        // Four products are offered in total, and the "day" filter keeps two of them.
        assertEquals(4, all.getAvailableProducts().size());
        assertEquals(2, day.getAvailableProducts().size());
        Station aston = station(1);
        // Aston to Cross yields one product, product 3, whose destination is Cross.
        OrderSummary journey = ok(cb -> purchase.createOrder(aston, station(3), cb));
        assertEquals(1, journey.getAvailableProducts().size());
        assertEquals("Cross", product(journey, 3).getDestinationStation().getName());
        // Dale shares no line with Aston, so this order fails as not reachable.
        assertEquals(PurchaseError.CODE_DESTINATION_NOT_REACHABLE,
                run((Callback<OrderSummary> cb) -> purchase.createOrder(aston, station(4), cb)).error.getCode());
    }

    @Test
    public void addTwoRemoveOneNotOneMissingThenFinalise() throws Exception {
        // Two of product 1 and one of product 2 total 1250; removing the single product 2 drops
        // this to 1000, so product 2 costs 250 and product 1 costs 500 each.
        OrderSummary order = add(add(ok(cb -> purchase.createOrder(cb)), 1, 2), 2, 1);
        assertEquals(1250, order.getTotalPrice());
        OrderSummary removed = ok(cb -> purchase.removeProductFromOrder(order, product(order, 2), 1, cb));
        assertEquals(1000, removed.getTotalPrice());
        // Product 3 was never added, so removing it fails.
        assertEquals(PurchaseError.CODE_PRODUCT_NOT_IN_ORDER, run((Callback<OrderSummary> cb) ->
                purchase.removeProductFromOrder(removed, product(removed, 3), 1, cb)).error.getCode());

        FinalisedOrder finalised = ok(cb -> purchase.finaliseOrder(removed, cb));
        assertEquals(50, finalised.getFee());
        // The finalised total is the order's 1000 plus the fee of 50.
        assertEquals(1050, finalised.getTotalPrice());
        PaymentOptions options = finalised.getPaymentOptions();
        assertTrue(options.supportsNewCards() && options.supports3ds());
        assertFalse(options.canSave() || options.supportsStoredValue());
        assertEquals(2, options.getSplitPaymentOptions().getMaximumPayments());
    }

    @Test
    public void cardPaymentsDeclinedUntilPaidBadNumberRefusedLargeOneChallenged() throws Exception {
        login("ada");
        FinalisedOrder first = finalised(2, 1);
        // This number differs from the accepted one only in its last digit and is refused as
        // invalid.
        assertEquals(PurchaseError.CODE_INVALID_CARD_NUMBER, run((Callback<PurchaseResult> cb) ->
                purchase.completePurchase(first, card("4111111111111112", false), OPTIONS, cb)).error.getCode());
        backEnd.payments.setPaid(true);
        // save is true here, so the card then appears in getSavedCards.
        assertPaid(ok(cb -> purchase.completePurchase(first, card("4111111111111111", true), OPTIONS, cb)));
        Card card = purchase.getSavedCards().getResponse().get(0);
        // A saved-card payment uses the card's stored token together with a security code.
        SavedCardPaymentData saved = new SavedCardPaymentData(card.getSavedToken(), "123");
        NewCardPaymentData other = card("5555555555554444", false);
        List<BiConsumer<FinalisedOrder, Callback<PurchaseResult>>> ways = List.of(
                (order, cb) -> purchase.completePurchase(order, other, OPTIONS, cb),
                (order, cb) -> purchase.completePurchase(order, saved, OPTIONS, cb),
                (order, cb) -> purchase.completePurchase(order, other, 200, saved, 63, OPTIONS, cb),
                (order, cb) -> purchase.complete3DSPurchase(order, other, OPTIONS, cb),
                (order, cb) -> purchase.complete3DSPurchase(order, saved, OPTIONS, cb));
        // Each way is first declined and then paid using the same finalised order, so a declined
        // order can be paid on a later try.
        for (var way : ways) {
            FinalisedOrder order = finalised(2, 1);
            backEnd.payments.setPaid(false);
            PurchaseResult declined = ok(cb -> way.accept(order, cb));
            assertEquals(PurchaseResult.STATUS_DECLINED, declined.getStatus());
            backEnd.payments.setPaid(true);
            assertPaid(ok(cb -> way.accept(order, cb)));
        }
        PurchaseOptions options = new PurchaseOptions();
        options.setSupported3DSVersions(List.of("2.2.0"));
        // Two of product 1 (1000 before the fee), paid through 3-D Secure version 2.2.0, is
        // answered with a challenge and its URL instead of a payment.
        FinalisedOrder large = finalised(1, 2);
        PurchaseResult challenged = ok(cb -> purchase.complete3DSPurchase(large, other, options, cb));
        assertEquals(PurchaseResult.STATUS_CHALLENGE, challenged.getStatus());
        assertNotNull(challenged.getThreeDSChallengeUrl());
        // Removing the only saved card leaves the list empty.
        assertFalse(purchase.removeSavedCard(card).hasFailed());
        assertTrue(purchase.getSavedCards().getResponse().isEmpty());
    }

    @Test
    public void storedValuePaysFromTheBalance() throws Exception {
        login("bob");
        // The balance covers the first order; the second identical order is declined because what
        // remains no longer covers it.
        backEnd.payments.setBalance("bob", 300);
        FinalisedOrder first = finalised(2, 1);
        assertEquals(300, first.getPaymentOptions().getStoredValueInfo().getBalance());
        assertPaid(ok(cb -> purchase.completePaymentWithStoredValue(first, OPTIONS, cb)));
        FinalisedOrder second = finalised(2, 1);
        PurchaseResult declined = ok(cb -> purchase.completePaymentWithStoredValue(second, OPTIONS, cb));
        assertEquals(PurchaseResult.STATUS_DECLINED, declined.getStatus());
    }

    /**
     * The account creation result is not checked, but the login must succeed through ok.
     */
    private void login(String username) throws Exception {
        AccountUseCases accounts = sdk.getAccountUseCases();
        run((Callback<UserAccount> cb) -> accounts.createAccount(username, "pw", cb));
        ok((Callback<LoginStatus> cb) -> accounts.accountLogin(username, "pw", false, cb));
    }

    /**
     * Creates, fills and finalises an order for one product in the given quantity.
     */
    private FinalisedOrder finalised(int productId, int quantity) throws Exception {
        OrderSummary order = add(ok(cb -> purchase.createOrder(cb)), productId, quantity);
        return ok(cb -> purchase.finaliseOrder(order, cb));
    }

    private OrderSummary add(OrderSummary order, int productId, int quantity) throws Exception {
        return ok(cb -> purchase.addProductToOrder(order, product(order, productId), quantity, cb));
    }

    /**
     * A paid result carries exactly one ticket id, and the back end's wallet holds that ticket in
     * the INACTIVE state.
     */
    private static void assertPaid(PurchaseResult result) {
        assertEquals(PurchaseResult.STATUS_PAID, result.getStatus());
        assertEquals(1, result.getTicketIds().size());
        assertEquals("INACTIVE", backEnd.wallets.ticket(result.getTicketIds().get(0)).optString("state"));
    }

    private static NewCardPaymentData card(String number, boolean save) {
        return new NewCardPaymentData(number, "12/30", "123", "Ada", save);
    }

    private Station station(int id) {
        return sdk.getBrandDataUseCases().getStationWithInternalId(id).getResponse();
    }

    /**
     * Returns null when the order offers no such product, and callers pass that null on unchanged.
     */
    private static ProductSummary product(OrderSummary order, int productId) {
        return order.getAvailableProducts().stream().filter(p -> p.getProductId() == productId).findFirst().orElse(null);
    }

    private static <T> Callback<T> run(Consumer<Callback<T>> call) throws InterruptedException {
        Callback<T> callback = new Callback<>();
        call.accept(callback);
        return callback.await();
    }

    /**
     * The assertion message is the error's text, so a failure shows why the call failed.
     */
    private static <T> T ok(Consumer<Callback<T>> call) throws InterruptedException {
        Callback<T> callback = run(call);
        assertNull(String.valueOf(callback.error), callback.error);
        return callback.response;
    }
}
