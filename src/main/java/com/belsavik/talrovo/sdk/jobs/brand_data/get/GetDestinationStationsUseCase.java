/*
 * Lists the stations reachable from one origin. It first confirms through
 * StationsRepository.getStation that the origin exists. It then walks every line that contains the
 * origin and gathers their station ids in first-seen order. Finally it drops the origin and keeps
 * only ids whose station is not hidden. Factory binds the shared repository, so callers supply
 * only the origin id.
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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * The stations that share a line with the origin, in line order, hidden ones left out.
 */
public class GetDestinationStationsUseCase implements UseCase<List<Station>> {

    private final StationsRepository stationsRepository;
    private final Integer originStationId;

    GetDestinationStationsUseCase(StationsRepository stationsRepository, Integer originStationId) {
        this.stationsRepository = stationsRepository;
        this.originStationId = originStationId;
    }

    @Nonnull
    @Override
    public JobResult<List<Station>> execute() {
        JobResult<Station> origin = stationsRepository.getStation(originStationId);
        if (origin.hasFailed()) {
            return new JobResult<>(null, origin.getFailure());
        }
        // The origin lookup above has just loaded this response through the same repository, so it
        // is read here without a failure check.
        StationsResponse response = stationsRepository.getStationsResponse().getSuccess();
        Map<Integer, StationInternal> visible = new HashMap<>();
        for (StationInternal station : response.getStations()) {
            if (!station.isHidden()) {
                visible.put(station.getStationId(), station);
            }
        }
        // A LinkedHashSet keeps each id once, in the order it is first met. For origin 3 with
        // lines A [1,2,3] and B [3,4,2], the set becomes 1,2,3,4, which leaves 1,2,4 once the
        // origin is removed.
        Set<Integer> destinationIds = new LinkedHashSet<>();
        for (Line line : response.getLines()) {
            if (line.getStationIds().contains(originStationId)) {
                destinationIds.addAll(line.getStationIds());
            }
        }
        // The origin is removed once, after all lines are merged, because every matching line adds
        // it again.
        destinationIds.remove(originStationId);
        List<Station> destinations = new ArrayList<>();
        for (Integer id : destinationIds) {
            // Ids with no visible station are skipped without an error, whether the station is
            // hidden or missing from the station list.
            if (visible.containsKey(id)) {
                destinations.add(visible.get(id).toStation());
            }
        }
        return new JobResult<>(destinations, null);
    }

    public static class Factory {
        private final StationsRepository stationsRepository;

        public Factory(StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        public GetDestinationStationsUseCase create(Integer originStationId) {
            return new GetDestinationStationsUseCase(stationsRepository, originStationId);
        }
    }
}
