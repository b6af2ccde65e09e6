/*
 * Exposes station data as wrappers over StationsRepository and two station use cases taken from
 * the ServiceLocator. Callback methods give a job and the callback to the UseCaseExecutor; the
 * UseCaseResult methods run on the calling thread.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetOriginStationsUseCase;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Use cases that deal with data content that is set up by the developer.
 */
public class BrandDataUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    BrandDataUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Replaces the brand's stations and lines with those in the JSON. Blocking call, need to call
     * in separate thread
     */
    public UseCaseResult<Void> setInitialStations(String stationsJson) {
        // The origin and destination use cases are built on this same repository, so they read the
        // stations set here.
        return new UseCaseResult<>(serviceLocator.get(StationsRepository.class).setStations(stationsJson));
    }

    public void getOriginStations(UseCaseCallback<List<Station>> useCaseCallback) {
        useCaseExecutor.execute(serviceLocator.get(GetOriginStationsUseCase.class), useCaseCallback);
    }

    public void getDestinationStations(Integer originStationId, UseCaseCallback<List<Station>> useCaseCallback) {
        // A fresh use case is built on each call from the origin id, because the locator holds
        // only the factory.
        useCaseExecutor.execute(serviceLocator.get(GetDestinationStationsUseCase.Factory.class).create(originStationId),
                useCaseCallback);
    }

    public void getStationWithExternalId(String externalId, String externalIdType,
                                         UseCaseCallback<Station> useCaseCallback) {
        StationsRepository stationsRepository = serviceLocator.get(StationsRepository.class);
        // The repository lookup is wrapped in a lambda so it runs through the executor, with both
        // ids captured when the call is made.
        useCaseExecutor.execute(() -> stationsRepository.getStationWithExternalId(externalId, externalIdType),
                useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<Station> getStationWithInternalId(Integer stationId) {
        // Looks up a station by the SDK's own integer id, unlike the external id and type pair
        // above.
        return new UseCaseResult<>(serviceLocator.get(StationsRepository.class).getStation(stationId));
    }
}
