/*
 * Mutable builder that joins three parts into a broker URL; each setter returns this for chaining.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

/**
 * Builds a broker URL: {@code <hostname>/broker/<brandId>/<path>}; a leading '/' on the path is
 * dropped.
 */
public class BrokerUrlBuilder {

    private String hostname;
    private String brandId;
    private String path;

    public BrokerUrlBuilder setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public BrokerUrlBuilder setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public BrokerUrlBuilder setPath(String path) {
        // Only one leading slash is removed: "/a/b" becomes "a/b", but "//a" becomes "/a".
        this.path = path.startsWith("/") ? path.substring(1) : path;
        return this;
    }

    public String build() {
        // E.g. hostname "host", brandId "7" and path "/x" give "host/broker/7/x".
        return hostname + "/broker/" + brandId + "/" + path;
    }
}
