package com.talrovo.platform.system;

/** Knows the environment this app runs in, which legacy files record when written. */
public class BaseDeviceIdentificationService {
    private final String environment;

    public BaseDeviceIdentificationService(String environment) {
        this.environment = environment;
    }

    public boolean checkEnvironmentIsSame(String environment) {
        return this.environment.equals(environment);
    }
}
