/*
 * Persists one barcode token per account as UTF-8 JSON in a file named by the account id, through
 * the brand's file storage. read returns the parsed token or a null success; save normalises a
 * back-end reply into the token's JSON form, writes it only when its bytes differ from the file's,
 * and raises a BarcodeTokenUpdatedEvent only after a successful write.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Keeps each account's barcode token in the brand's storage, and announces every change to it.
 */
public class BarcodeTokenStorage {

    /**
     * The account id is appended, so account 42's token lives in barcodeToken-42.
     */
    static final String FILE_NAME_PREFIX = "barcodeToken-";

    private final BrandedFileStorage brandedFileStorage;
    private final JsonConverter jsonConverter;
    private final PlatformEventsNotifier platformEventsNotifier;

    public BarcodeTokenStorage(BrandedFileStorage brandedFileStorage, JsonConverter jsonConverter,
                               PlatformEventsNotifier platformEventsNotifier) {
        this.brandedFileStorage = brandedFileStorage;
        this.jsonConverter = jsonConverter;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    /** A null success when the account has no barcode token on this device. */
    JobResult<BarcodeTokenInternal> read(String accountId) {
        Result<byte[]> read = brandedFileStorage.read(FILE_NAME_PREFIX + accountId);
        try {
            // A storage error travels with the result alongside the value, which is null when
            // nothing was read.
            return new JobResult<>(read.getValue() == null ? null : jsonConverter.convert(
                    new String(read.getValue(), StandardCharsets.UTF_8), BarcodeTokenInternal.class), read.getError());
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    /**
     * Keeps the token a back-end reply holds, announcing a {@link BarcodeTokenUpdatedEvent} when it
     * differs from the one kept; a failed reply passes through.
     */
    JobResult<JSONObject> save(String accountId, JobResult<JSONObject> reply) {
        if (reply.hasFailed()) {
            return reply;
        }
        byte[] data;
        try {
            // The reply is converted to the model and back, so the stored JSON holds what the
            // model keeps, in the converter's form, and the byte comparison below sees the same
            // form each time.
            data = jsonConverter.convertModelToJSONObject(jsonConverter.convertJSONObjectToModel(reply.getSuccess(),
                    BarcodeTokenInternal.class)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        // Identical bytes mean no change, so neither the write nor the event happens.
        if (Arrays.equals(brandedFileStorage.read(FILE_NAME_PREFIX + accountId).getValue(), data)) {
            return reply;
        }
        Result<Boolean> written = brandedFileStorage.write(FILE_NAME_PREFIX + accountId, data);
        if (!written.hasFailed()) {
            platformEventsNotifier.notify(new BarcodeTokenUpdatedEvent());
        }
        // A failed write keeps the reply's value but sets the error, so hasFailed is true for the
        // caller.
        return new JobResult<>(reply.getSuccess(), written.getError());
    }
}
