/*
 * Gives the wall-clock time in milliseconds since the Unix epoch, through an instance method.
 */
package com.belsavik.talrovo.sdk.platform.time;

public class CurrentTimeProvider {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
