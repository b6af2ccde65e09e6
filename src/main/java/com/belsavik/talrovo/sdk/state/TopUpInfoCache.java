package com.belsavik.talrovo.sdk.state;

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/** The add-funds requests started on this device, by request id, in memory. */
public class TopUpInfoCache {

    private final Map<String, TopUpInfoInternal> infos = new ConcurrentHashMap<>();

    public void put(TopUpInfoInternal topUpInfo) {
        infos.put(topUpInfo.getRequestId(), topUpInfo);
    }

    @Nullable
    public TopUpInfoInternal getTopUpInfoInternal(String requestId) {
        return infos.get(requestId);
    }
}
