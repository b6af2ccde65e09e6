/*
 * Tests the brand-data use cases on a small station network loaded before each test: origin
 * stations, destinations reachable from an origin, lookups by external and internal id,
 * persistence across a new SDK instance, and failures for malformed JSON and unknown ids. The ids
 * helper reduces station lists to id lists so membership and order can be compared in one
 * assertion.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandDataTest extends SdkTestBase {

    // Red: 1-2-3, Blue: 3-4-5; 5 is hidden, 6 is on no line.
    private static final String STATIONS = "{\"stations\":["
            + "{\"id\":1,\"name\":\"Aston\",\"zoneId\":\"1\",\"lat\":\"52.5\",\"lon\":\"-1.9\"},"
            + "{\"id\":2,\"name\":\"Bourne\",\"externalIds\":{\"naptan\":\"N2\",\"crs\":\"BRN\"}},"
            + "{\"id\":3,\"name\":\"Cross\",\"important\":true},"
            + "{\"id\":4,\"name\":\"Dale\"},"
            + "{\"id\":5,\"name\":\"Depot\",\"hidden\":true},"
            + "{\"id\":6,\"name\":\"Fenby\"}],"
            + "\"lines\":[{\"id\":10,\"name\":\"Red\",\"stationIds\":[1,2,3]},"
            + "{\"id\":20,\"name\":\"Blue\",\"stationIds\":[3,4,5]}]}";

    private BrandDataUseCases brandData;

    @Before
    public void setUp() throws Exception {
        brandData = buildSdk().getBrandDataUseCases();
        // Asserting the load succeeded means every test runs on the known network.
        assertFalse(brandData.setInitialStations(STATIONS).hasFailed());
    }

    @Test
    public void originsAreVisibleStationsSharingALine() throws Exception {
        Callback<List<Station>> origins = new Callback<List<Station>>();
        brandData.getOriginStations(origins);
        // Station 5 is left out as hidden and 6 because it is on no line, giving 1, 2, 3, 4 in
        // that order.
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(origins.await().response));
        // After await, the same callback's response can be read directly.
        Station aston = origins.response.get(0);
        assertEquals("Aston", aston.getName());
        // assertEquals uses BigDecimal.equals, which also compares scale, so the parsed "52.5"
        // must keep one decimal place.
        assertEquals(new BigDecimal("52.5"), aston.getLat());
    }

    @Test
    public void destinationsComeFromEveryLineOfTheOrigin() throws Exception {
        Callback<List<Station>> destinations = new Callback<List<Station>>();
        // Station 3 is on both lines: Red contributes 1 and 2, Blue contributes 4, while 3 itself
        // and hidden 5 are left out.
        brandData.getDestinationStations(3, destinations);
        assertEquals(Arrays.asList(1, 2, 4), ids(destinations.await().response));
    }

    @Test
    public void stationWithExternalId() throws Exception {
        Callback<Station> station = new Callback<Station>();
        // Looks up the value "BRN" under the "crs" key; the station found still carries its other
        // external ids.
        brandData.getStationWithExternalId("BRN", "crs", station);
        assertEquals(Integer.valueOf(2), station.await().response.getId());
        assertEquals("N2", station.response.getExternalIds().get("naptan"));
    }

    @Test
    public void stationWithInternalIdSurvivesARestart() throws Exception {
        // A new SDK instance that never loaded stations still finds station 3, so stations loaded
        // by an earlier instance remain available.
        UseCaseResult<Station> station = buildSdk().getBrandDataUseCases().getStationWithInternalId(3);
        assertEquals("Cross", station.getResponse().getName());
        assertEquals(true, station.getResponse().isImportant());
    }

    @Test
    public void malformedJsonKeepsStationsAndUnknownIdsFail() throws Exception {
        // Truncated JSON fails in the JSON error domain, and station 1 from the earlier load is
        // still there afterwards.
        assertEquals(JsonError.DOMAIN, brandData.setInitialStations("{\"stations\":[{\"id\":").getError().getDomain());
        assertEquals("Aston", brandData.getStationWithInternalId(1).getResponse().getName());

        UseCaseResult<Station> unknown = brandData.getStationWithInternalId(99);
        assertNull(unknown.getResponse());
        assertEquals(BrandDataError.DOMAIN, unknown.getError().getDomain());
        Callback<Station> byExternalId = new Callback<Station>();
        // "N2" exists only under the "naptan" key, so the lookup under "crs" fails: key and value
        // must both match.
        brandData.getStationWithExternalId("N2", "crs", byExternalId);
        assertEquals(BrandDataError.DOMAIN, byExternalId.await().error.getDomain());
        Callback<List<Station>> destinations = new Callback<List<Station>>();
        // An unknown origin fails with the station-not-found code rather than returning an empty
        // list.
        brandData.getDestinationStations(99, destinations);
        assertEquals(BrandDataError.CODE_STATION_NOT_FOUND, destinations.await().error.getCode());
    }

    private static List<Integer> ids(List<Station> stations) {
        List<Integer> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.getId());
        }
        return ids;
    }
}
