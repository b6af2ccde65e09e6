package com.belsavik.talrovo.sdk.service_locator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SDK's services. A service is found by its own class or by any type it extends or
 * implements; the latest one added wins. Named services are kept apart and found by type and name.
 */
public class ServiceLocator {

    private final List<Object> services = new ArrayList<>();
    private final Map<String, Object> namedServices = new HashMap<>();

    public void addService(Object service) {
        services.add(0, service);
    }

    public void addService(String name, Object service) {
        namedServices.put(name, service);
    }

    public <T> T get(Class<T> type) {
        for (Object service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalStateException("No service registered for " + type.getName());
    }

    public <T> T get(Class<T> type, String name) {
        Object service = namedServices.get(name);
        if (!type.isInstance(service)) {
            throw new IllegalStateException("No service registered for " + type.getName() + " " + name);
        }
        return type.cast(service);
    }
}
