package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a purchase request to the payment service; once it is paid, the wallet is synced so the
 * new tickets are on the device.
 */
public class MakePurchaseJob {

    private final JsonConverter jsonConverter;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final FOrcHttpJob fOrcHttpJob;
    private final PlatformGeolocationService platformGeolocationService;
    private final String brandId;

    public MakePurchaseJob(JsonConverter jsonConverter, SyncTicketsJobExecutor syncTicketsJobExecutor,
                           FOrcHttpJob fOrcHttpJob, PlatformGeolocationService platformGeolocationService,
                           String brandId) {
        this.jsonConverter = jsonConverter;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.fOrcHttpJob = fOrcHttpJob;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
    }

    public JobResult<PurchaseResult> execute(JSONObject request) {
        JobResult<JSONObject> reply = send("purchase", request);
        try {
            return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                    : new JobResult<>(jsonConverter.convertJSONObjectToModel(reply.getSuccess(), PurchaseResult.class), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    /**
     * A purchase whose card payments may need 3-D Secure; the reply is read by
     * {@link PurchaseResponseV2Transformer}.
     */
    public JobResult<JSONObject> executeV2(JSONObject request) {
        return send("purchase/v2", request);
    }

    private JobResult<JSONObject> send(String path, JSONObject request) {
        JobResult<JSONObject> reply;
        try {
            reply = fOrcHttpJob.execute(path, request.put("brandId", brandId)
                    .putOpt("location", platformGeolocationService.getLocation()));
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        // Tickets already issued stay with the back end if the sync fails; the next sync brings them.
        if (!reply.hasFailed() && PurchaseResult.STATUS_PAID.equals(reply.getSuccess().optString("status"))) {
            syncTicketsJobExecutor.execute();
        }
        return reply;
    }
}
