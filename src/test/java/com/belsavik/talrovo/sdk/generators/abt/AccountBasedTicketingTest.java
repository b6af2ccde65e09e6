/*
 * Tests account-based ticketing use cases. start builds the SDK and, when given a user, creates an
 * account, logs in and enrols a first barcode token labelled "Phone". With a null user it stays
 * logged out. token and history reread the data from the SDK on each call, so they always reflect
 * the latest change. The barcode test recomputes each expected payload from the token's back-end
 * secret and compares it with the generator's output at fixed times. The last test expects every
 * operation to fail without a login.
 */
package com.belsavik.talrovo.sdk.generators.abt;

import static org.junit.Assert.*;

import com.belsavik.talrovo.sdk.*;
import com.belsavik.talrovo.sdk.error.account.AccountError;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.models.abt.*;
import com.belsavik.talrovo.sdk.models.account.*;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.talrovo.backend.Tokens;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// In this package to generate barcodes at chosen times.
public class AccountBasedTicketingTest extends SdkTestBase {

    /**
     * This restriction is used by every entitlement create call in these tests.
     */
    private static final ProductRestriction STUDENT = new ProductRestriction("student", "Student");
    /**
     * FROM is the epoch and TO is the largest possible Date, so history queries cover all time.
     */
    private static final Date FROM = new Date(0), TO = new Date(Long.MAX_VALUE);
    /**
     * A token whose id "no" the back end does not know, used to provoke unknown-token and
     * not-logged-in errors.
     */
    private static final AccountToken UNKNOWN = new AccountToken("no", null, "BARCODE", null, false, true, null, null,
            List.of());
    private AndroidTalroVoSdk sdk;
    private AccountBasedTicketingUseCases abt;

    /**
     * Asserts that there is no error before returning the response, so callers only ever see
     * successful results.
     */
    private static <T> T run(Consumer<Callback<T>> action) throws InterruptedException {
        Callback<T> callback = new Callback<>();
        action.accept(callback);
        assertNull(callback.await().error);
        return callback.response;
    }

    private void start(String user) throws Exception {
        sdk = buildSdk();
        abt = sdk.getAccountBasedTicketingUseCases();
        if (user != null) {
            UserAccount a = run(cb -> sdk.getAccountUseCases().createAccount(user, "pw", cb));
            LoginStatus l = run(cb -> sdk.getAccountUseCases().accountLogin(user, "pw", false, cb));
            assertEquals("Phone", abt.enrolBarcodeToken("Phone").getResponse().getLabel());
        }
    }

    private AccountToken token(int index) {
        return abt.getAccountTokensInfo().getResponse().getTokens().get(index);
    }

    /**
     * Asks for one entry per page across the full time range, and a null page id means the first
     * page.
     */
    private JSONObject history(String page) throws Exception {
        return new JSONObject(abt.getTokenHistory(token(0), 1, page, FROM, TO).getResponse());
    }

    @Test
    public void enrolRelabelSyncAndPageHistory() throws Exception {
        start("enid");
        BarcodeToken plain = run(abt::enrolBarcodeToken);
        assertNull(plain.getLabel());
        List<Object> events = new ArrayList<>();
        sdk.getNotificationService().subscribe(BarcodeTokenUpdatedEvent.class, events::add);
        abt.updateTokenLabel(token(0), "Work");
        // After the relabel, the test syncs and then waits for exactly one
        // BarcodeTokenUpdatedEvent before it reads the token back.
        Void synced = run(abt::syncBarcodeToken);
        pumpUntil(() -> events.size() == 1);
        BarcodeToken kept = run(abt::getBarcodeToken);
        // The token read back keeps the unlabelled token's id and now carries the label "Work",
        // and both are checked as one concatenated string.
        assertEquals(plain.getTokenId() + "Work", kept.getTokenId() + kept.getLabel());
        // With a page size of 1, the first page holds ENROLLED and points to a second page, which
        // holds RELABELLED and has no nextPageId.
        JSONObject last = history(history(null).getString("nextPageId"));
        assertTrue(history(null).toString().contains("ENROLLED") && last.toString().contains("RELABELLED")
                && !last.has("nextPageId"));
    }

    @Test
    public void barcodesFollowTheSecretPer30s() throws Exception {
        start("gene");
        AccountBarcodeGenerator gen = run(abt::getAccountBarcodeGenerator);
        String tokenId = token(0).getTokenId();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(backEnd.tokens.secret(tokenId)), "HmacSHA256"));
        for (long time : new long[] {60_000, 95_000}) {
            // Uses an HMAC-SHA256 of the 30-second counter as an 8-byte big-endian long. 60,000 ms
            // gives counter 2, and 95,000 ms gives counter 3.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(time / 30_000).array());
            // The low four bits of the last byte choose a 4-byte offset, and masking with
            // 0x7FFFFFFF clears the sign bit. The result is then taken modulo 100,000,000 and
            // zero-padded to eight digits after the token id.
            int code = ByteBuffer.wrap(hash, hash[31] & 0xF, 4).getInt() & 0x7FFFFFFF;
            assertEquals(String.format("%s:%08d", tokenId, code % 100_000_000),
                    gen.generatePayload(time).getPayload());
        }
        // 95,000 ms is 5 seconds into the window from 90,000 to 120,000 ms, so 25 seconds remain
        // valid.
        assertEquals(25, gen.generatePayload(95_000).getSecondsValid());
    }

    @Test
    public void smartCardsTokensAndPayzone() throws Exception {
        start("cara");
        List<AccountToken> tokens = abt.associateSmartCard("CARD-1", "Blue").getResponse();
        // The returned list puts the primary token first and the newly associated card second.
        assertTrue(tokens.get(0).isPrimary() && "CARD-1".equals(tokens.get(1).getInventoryControlNumber()));
        // The four-argument overload adds a third token, labelled "Red".
        assertEquals(3, abt.associateSmartCard("EXT-9", "fp", "Red", "zones=1").getResponse().size());
        List<AccountToken> all = run(abt::getAllAccountTokens);
        assertEquals("Red", all.get(2).getLabel());
        assertTrue(new LuhnAlgorithm().isValid(sdk.getPurchaseUseCases().getPayzoneBarcode().getResponse()));
    }

    @Test
    public void tokenEntitlementsAndUnknownTokens() throws Exception {
        start("tina");
        String cardId = abt.associateSmartCard("CARD-7", null).getResponse().get(1).getTokenId();
        EntitlementSummary created = abt.createTokenEntitlement(token(0), STUDENT, "STUDY24").getResponse();
        assertEquals(token(0).getTokenId(), created.getTokenId());
        // Moves the entitlement to the card token, after which token(1) carries the only
        // entitlement summary.
        assertEquals(cardId, abt.updateTokenEntitlement(created, cardId).getResponse().getTokenId());
        assertEquals(1, token(1).getEntitlementSummaries().size());
        assertEquals("CANCELLED", abt.cancelTokenEntitlement(created).getResponse().getStatus());
        // Each call names either the unknown token or an unknown target id "no", and each must
        // give the unknown-token code.
        for (UseCaseResult<?> result : List.of(abt.updateTokenLabel(UNKNOWN, "x"),
                abt.createTokenEntitlement(UNKNOWN, STUDENT, null), abt.updateTokenEntitlement(created, "no"))) {
            assertEquals(Tokens.CODE_UNKNOWN_TOKEN, result.getError().getCode());
        }
    }

    @Test
    public void everyOperationNeedsALogin() throws Exception {
        // Nobody is logged in here, so each call, including the Payzone barcode, must report
        // not-logged-in.
        start(null);
        for (UseCaseResult<?> result : List.of(abt.enrolBarcodeToken("x"), abt.getAccountBarcodeGenerator(),
                abt.getAccountTokensInfo(), abt.associateSmartCard("c", "x"), abt.getTokenHistory(UNKNOWN, 1, null, FROM, TO),
                abt.createTokenEntitlement(UNKNOWN, STUDENT, null), sdk.getPurchaseUseCases().getPayzoneBarcode())) {
            assertTrue(result.getError().containsError(AccountError.DOMAIN, AccountError.CODE_NOT_LOGGED_IN));
        }
    }
}
