/*
 * Keeps the brand's stations and lines as a JSON file in BrandedFileStorage, with a parsed
 * StationsResponse cached in memory. setStations parses first, writes the raw JSON second and only
 * then replaces the cache, so a failed parse writes nothing and a failed write keeps the old
 * cache. getStationsResponse loads from the file on first use after construction or after clear(),
 * and both lookups scan the loaded stations in list order. The methods that touch the cache are
 * synchronized on the instance, so their loads and updates do not interleave.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The brand's stations and lines, kept in the SDK's storage so they survive a restart.
 */
public class StationsRepository {

    /**
     * The name the JSON is stored under. It is package-visible and is used by both the write in
     * setStations and the read in getStationsResponse.
     */
    static final String FILE_NAME = "stations";

    private final BrandedFileStorage brandedFileStorage;
    private final JsonConverter jsonConverter;
    /**
     * Null until the stations are first loaded or set, and null again after clear(). It is read
     * and written only inside synchronized methods.
     */
    @Nullable
    private StationsResponse stationsResponse;

    public StationsRepository(BrandedFileStorage brandedFileStorage, JsonConverter jsonConverter) {
        this.brandedFileStorage = brandedFileStorage;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Replaces the stations with those in the JSON; JSON that cannot be read leaves them as they were.
     */
    @Nonnull
    public synchronized JobResult<Void> setStations(@Nonnull String stationsJson) {
        JobResult<StationsResponse> parsed = parse(stationsJson);
        if (parsed.hasFailed()) {
            return new JobResult<>(null, parsed.getFailure());
        }
        // The original JSON text is stored rather than a re-serialised response, so the next load
        // parses exactly what was accepted here.
        Result<Boolean> written = brandedFileStorage.write(FILE_NAME, stationsJson.getBytes(StandardCharsets.UTF_8));
        if (written.hasFailed()) {
            return new JobResult<>(null, written.getError());
        }
        // The cache changes only after the write has succeeded, so the copy in memory never gets
        // ahead of the file.
        stationsResponse = parsed.getSuccess();
        return new JobResult<>(null, null);
    }

    /**
     * Forgets the copy held in memory, for when the stored stations have been deleted.
     */
    public synchronized void clear() {
        // The stored file is not touched here; the next getStationsResponse reloads from storage.
        stationsResponse = null;
    }

    /**
     * The stations and lines last set; none before any are set.
     */
    @Nonnull
    public synchronized JobResult<StationsResponse> getStationsResponse() {
        if (stationsResponse == null) {
            Result<byte[]> read = brandedFileStorage.read(FILE_NAME);
            if (read.hasFailed()) {
                return new JobResult<>(null, read.getError());
            }
            // A successful read with a null value is treated as having no data. The empty response
            // returned is not cached, so a file written later is still picked up.
            if (read.getValue() == null) {
                return new JobResult<>(new StationsResponse(Collections.emptyList(), Collections.emptyList()), null);
            }
            JobResult<StationsResponse> parsed = parse(new String(read.getValue(), StandardCharsets.UTF_8));
            if (parsed.hasFailed()) {
                // A stored file that no longer parses returns its error on every call. The cache
                // stays null, so the read is tried again next time.
                return parsed;
            }
            stationsResponse = parsed.getSuccess();
        }
        return new JobResult<>(stationsResponse, null);
    }

    /**
     * The station with this id, hidden or not.
     */
    @Nonnull
    public JobResult<Station> getStation(@Nonnull Integer stationId) {
        // Ids are compared with equals, so a boxed id matches by value. The first match in list
        // order wins: two entries with id 7 return the earlier one.
        JobResult<StationsResponse> response = getStationsResponse();
        if (response.hasFailed()) {
            return new JobResult<>(null, response.getFailure());
        }
        for (StationInternal station : response.getSuccess().getStations()) {
            if (stationId.equals(station.getStationId())) {
                return new JobResult<>(station.toStation(), null);
            }
        }
        return notFound("No station with id " + stationId);
    }

    /**
     * The station whose external id of the given type is this one.
     */
    @Nonnull
    public JobResult<Station> getStationWithExternalId(@Nonnull String externalId, @Nonnull String externalIdType) {
        JobResult<StationsResponse> response = getStationsResponse();
        if (response.hasFailed()) {
            return new JobResult<>(null, response.getFailure());
        }
        for (StationInternal station : response.getSuccess().getStations()) {
            Map<String, String> externalIds = station.getExternalIds();
            // Stations with no external-id map are skipped. The first station whose map links this
            // type to this id is returned.
            if (externalIds != null && externalId.equals(externalIds.get(externalIdType))) {
                return new JobResult<>(station.toStation(), null);
            }
        }
        return notFound("No station with " + externalIdType + " id " + externalId);
    }

    private static <T> JobResult<T> notFound(String description) {
        return new JobResult<>(null, new BrandDataError(BrandDataError.CODE_STATION_NOT_FOUND, description));
    }

    private JobResult<StationsResponse> parse(String stationsJson) {
        try {
            StationsResponse response = jsonConverter.convert(stationsJson, StationsResponse.class);
            // JSON that parses but lacks either array is rejected, so later code can iterate both
            // stations and lines without null checks.
            if (response.getStations() == null || response.getLines() == null) {
                return new JobResult<>(null, new JsonError("Stations JSON needs stations and lines"));
            }
            return new JobResult<>(response, null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
