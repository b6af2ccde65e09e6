/*
 * The four HTTP verbs that a request can name.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

public enum HttpMethod {
    DELETE,
    GET,
    POST,
    PUT
}
