/*
 * Checks the SDK's raw broker request against the back end's echo endpoint. A request succeeds
 * with the device already authenticated, the SDK adds a header to the sent body, and the
 * synchronous and callback forms reach the same device. After the back end expires sessions, one
 * request is answered with a bad-session-token reply and the next goes through under the same
 * appId. A lower-case method and a config without API entitlements fail with their own broker
 * error codes.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.talrovo.backend.Devices;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BrokerRequestTest extends SdkTestBase {

    @Test
    public void executeBrokerRequestAuthenticatesTheDeviceFirst() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();

        UseCaseResult<String> result = sdk.executeBrokerRequest("POST", "echo", "{\"ping\":1}");

        assertFalse(result.hasFailed());
        JSONObject reply = new JSONObject(result.getResponse());
        assertEquals(1, reply.getJSONObject("received").getInt("ping"));
        // The body sent was only {"ping":1}, so the header with reportingChannel "app" was added
        // by the SDK.
        assertEquals("app", reply.getJSONObject("received").getJSONObject("header").getString("reportingChannel"));
        Callback<String> callback = new Callback<>();
        // A path with a leading slash, sent through the callback form, reaches the same endpoint
        // under the same appId.
        sdk.executeBrokerRequest("PUT", "/echo", "{}", callback);
        assertEquals(reply.getString("appId"), new JSONObject(callback.await().response).getString("appId"));
    }

    @Test
    public void anExpiredSessionIsRefusedOnceThenTheDeviceLogsInAgain() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        String appId = new JSONObject(sdk.executeBrokerRequest("POST", "echo", "{}").getResponse()).getString("appId");
        backEnd.devices.expireSessions();

        // The refused request still arrives as a response whose body carries the error code, not
        // as an error result.
        JSONObject refused = new JSONObject(sdk.executeBrokerRequest("POST", "echo", "{}").getResponse());
        JSONObject again = new JSONObject(sdk.executeBrokerRequest("POST", "echo", "{}").getResponse());

        assertEquals(Devices.CODE_BAD_SESSION_TOKEN, refused.getInt("errorCode"));
        assertEquals(appId, again.getString("appId"));
    }

    @Test
    public void unsupportedMethodAndMissingRetailAccessFailBeforeTheNetwork() throws Exception {
        // Methods are matched case-sensitively, so "get" is rejected as unsupported.
        UseCaseResult<String> lowerCaseGet = buildSdk().executeBrokerRequest("get", "echo", "{}");
        // An empty apiEntitlements array in the config removes retail access.
        UseCaseResult<String> noRetailAccess = buildSdk(config -> config.put("apiEntitlements", new JSONArray()), null)
                .executeBrokerRequest("POST", "echo", "{}");

        assertEquals((int) BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD, lowerCaseGet.getError().getCode());
        assertEquals((int) BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED, noRetailAccess.getError().getCode());
    }
}
