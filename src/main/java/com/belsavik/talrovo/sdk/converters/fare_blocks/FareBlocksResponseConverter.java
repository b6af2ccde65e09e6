/*
 * Converts a fare blocks response to and from a JSON object whose single member,
 * "versionedFareBlocks", is an array of VersionedFareBlock models. Both directions hand the array
 * work to the base class helpers.
 */
package com.belsavik.talrovo.sdk.converters.fare_blocks;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.FareBlocksResponse;
import com.belsavik.talrovo.sdk.internal.models.fare_blocks.VersionedFareBlock;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class FareBlocksResponseConverter extends BaseConverter<FareBlocksResponse> {
    private static final String KEY_VERSIONED_FARE_BLOCKS = "versionedFareBlocks";

    /**
     * Unlike the station converters, this constructor is public, so the converter can be built
     * outside its package.
     */
    public FareBlocksResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter,
                FareBlocksResponse.class);
    }

    @Nonnull
    @Override
    protected FareBlocksResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // Passing VersionedFareBlock.class tells the base helper which model type each array
        // element becomes.
        return new FareBlocksResponse(
                getJSONArray(json, KEY_VERSIONED_FARE_BLOCKS, VersionedFareBlock.class)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull FareBlocksResponse model) throws JSONException {
        final JSONObject json = new JSONObject();

        // Uses the same key the reader expects, so the written form has the shape
        // convertJSONObjectToModel parses.
        putJSONArray(json, KEY_VERSIONED_FARE_BLOCKS, model.getVersionedFareBlocks());

        return json;
    }
}
