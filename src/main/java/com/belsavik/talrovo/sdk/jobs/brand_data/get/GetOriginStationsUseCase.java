/*
 * Picks the stations a journey can start from out of the repository's StationsResponse. It first
 * gathers the ids of visible stations. For each line it then keeps only the visible ones, and a
 * line with at least two of them marks them all as origins. The result is built by walking the
 * station list again, so it follows the brand data's order, not line order.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data.get;

import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * The stations a journey can start from: those that share a line with another station, hidden
 * ones left out, in the order the brand data lists them.
 */
public class GetOriginStationsUseCase implements UseCase<List<Station>> {

    private final StationsRepository stationsRepository;

    public GetOriginStationsUseCase(StationsRepository stationsRepository) {
        this.stationsRepository = stationsRepository;
    }

    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        JobResult<StationsResponse> response = stationsRepository.getStationsResponse();
        if (response.hasFailed()) {
            return new JobResult<>(null, response.getFailure());
        }
        Set<Integer> visibleIds = new HashSet<>();
        for (StationInternal station : response.getSuccess().getStations()) {
            if (!station.isHidden()) {
                visibleIds.add(station.getStationId());
            }
        }
        Set<Integer> originIds = new HashSet<>();
        for (Line line : response.getSuccess().getLines()) {
            // Copying the line into a set removes repeats within it. A line that lists station 5
            // twice and nothing else therefore counts one station and adds no origin.
            Set<Integer> onLine = new HashSet<>(line.getStationIds());
            onLine.retainAll(visibleIds);
            // A line whose other stations are all hidden contributes nothing, even if it contains
            // a visible station.
            if (onLine.size() > 1) {
                originIds.addAll(onLine);
            }
        }
        List<Station> origins = new ArrayList<>();
        for (StationInternal station : response.getSuccess().getStations()) {
            if (originIds.contains(station.getStationId())) {
                origins.add(station.toStation());
            }
        }
        return new JobResult<>(origins, null);
    }
}
