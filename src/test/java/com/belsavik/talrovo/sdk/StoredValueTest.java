/*
 * Tests stored-value top-ups against the back end. setUp builds the SDK, creates and logs in an
 * account, and fetches the top-up info, whose request id, allowed amounts and starting balance
 * every test uses. The topUp helper runs a declined attempt and then a paid one for a single
 * payment method. It checks each attempt's status and balance and returns the new expected
 * balance, which chains a new-card top-up into a saved-card top-up. Unknown request ids must fail
 * the same way for barcodes and for completions.
 */
package com.belsavik.talrovo.sdk;

import static com.belsavik.talrovo.sdk.error.purchase.PurchaseError.CODE_NO_TOP_UP_INFO_FOUND;
import static org.junit.Assert.*;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.account.*;
import com.belsavik.talrovo.sdk.models.purchase.*;
import com.belsavik.talrovo.sdk.models.storedvalue.*;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.function.Consumer;

public class StoredValueTest extends SdkTestBase {

    /**
     * topUpsDeclinedUntilPaid expects a saved card to exist after topping up with this data.
     */
    private static final NewCardPaymentData CARD = new NewCardPaymentData("4111111111111111", "12/30", "1", "S", true);
    private StoredValueUseCases storedValue;
    private TopUpInfo info;

    @Before
    public void setUp() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        storedValue = sdk.getStoredValueUseCases();
        AccountUseCases accounts = sdk.getAccountUseCases();
        run((Callback<UserAccount> cb) -> accounts.createAccount("sam", "pw", cb));
        run((Callback<LoginStatus> cb) -> accounts.accountLogin("sam", "pw", true, cb));
        // This one request id is reused by every completeTopUp and barcode call in the tests.
        info = run(storedValue::getTopUpInfo).response;
    }

    @Test
    public void topUpsDeclinedUntilPaid() throws Exception {
        int balance = topUp(CARD, info.getCurrentBalance().getBalance());
        // Fetches the top-up info again so that its payment options include the card saved by the
        // previous top-up.
        Card card = run(storedValue::getTopUpInfo).response.getPaymentOptions().getSavedCards().get(0);
        balance = topUp(new SavedCardPaymentData(card.getSavedToken(), "1"), balance);
        assertEquals(balance, run(storedValue::getStoredValueInfo).response.getBalance());
    }

    @Test
    public void inCommBarcodeAndUnknownRequestIds() throws Exception {
        InCommBarcode barcode = storedValue.getInCommBarcode(info.getRequestId()).getResponse();
        assertTrue(barcode.getExpiry().after(new Date()) && !barcode.getPayload().isEmpty());
        assertEquals(CODE_NO_TOP_UP_INFO_FOUND, storedValue.getInCommBarcode("x").getError().getCode());
        // The unknown request id "x" must be rejected by completeTopUp with the same code that
        // getInCommBarcode gives.
        assertEquals(CODE_NO_TOP_UP_INFO_FOUND, complete(CARD, 500, "x").error.getCode());
    }

    private int topUp(PaymentData card, int balance) throws Exception {
        // Uses the first allowed amount. For example, with a balance of 1000 and an amount of 500,
        // the declined pass expects 1000, the paid pass expects 1500, and the helper returns 1500.
        long amount = info.getAllowedAmounts().get(0);
        // The declined attempt runs first, so its balance check sees the unchanged starting
        // balance before the paid attempt adds the amount.
        for (boolean paid : new boolean[]{false, true}) {
            backEnd.payments.setPaid(paid);
            TopUpResult result = complete(card, amount, info.getRequestId()).response;
            assertEquals(paid ? "PAID" : "DECLINED", result.getStatus());
            assertEquals(balance + (paid ? amount : 0), result.getStoredValueInfo().getBalance());
        }
        return balance + (int) amount;
    }

    private Callback<TopUpResult> complete(PaymentData card, long amount, String requestId) throws Exception {
        return run(cb -> storedValue.completeTopUp(card, amount, requestId, null, cb));
    }

    /**
     * Hands a fresh Callback to the call, blocks in await, and returns the whole callback so that
     * callers can inspect either the response or the error.
     */
    private static <T> Callback<T> run(Consumer<Callback<T>> call) throws InterruptedException {
        Callback<T> callback = new Callback<>();
        call.accept(callback);
        return callback.await();
    }
}
