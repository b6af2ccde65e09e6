/*
 * Reads the stored device registration. When there is none, it generates a password, installs the
 * device with the broker to get an app id, and saves the pair. It then logs in with the app id and
 * password and keeps the session token in the token repository. Each step returns its failure and
 * stops the run, so login is never tried with a registration that was not saved.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.network.broker.PasswordGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;

import javax.annotation.Nonnull;

/**
 * Gets the device a session token: a device not yet registered is first installed with the broker
 * under a new password and its app id and password are saved; then the device logs in.
 */
public class DeviceAuthenticationJob {

    private final DeviceInstallClient deviceInstallClient;
    private final DeviceLoginClient deviceLoginClient;
    private final GetDeviceAccountJob getDeviceAccountJob;
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final PasswordGenerator passwordGenerator;
    private final PlatformEventsNotifier platformEventsNotifier;

    public DeviceAuthenticationJob(DeviceInstallClient deviceInstallClient,
                                   DeviceLoginClient deviceLoginClient,
                                   GetDeviceAccountJob getDeviceAccountJob,
                                   SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                                   AuthenticationTokenRepository authenticationTokenRepository,
                                   PasswordGenerator passwordGenerator,
                                   PlatformEventsNotifier platformEventsNotifier) {
        this.deviceInstallClient = deviceInstallClient;
        this.deviceLoginClient = deviceLoginClient;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.passwordGenerator = passwordGenerator;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // A storage or JSON failure stops the run here. A null success is the unregistered case
        // handled below.
        JobResult<DeviceAccount> account = getDeviceAccountJob.execute();
        if (account.hasFailed()) {
            return new JobResult<>(null, account.getFailure());
        }
        DeviceAccount deviceAccount = account.getSuccess();
        if (deviceAccount == null) {
            // The password is made on the device and sent with the install request, and the app id
            // comes back from the broker. Login needs both.
            String password = passwordGenerator.generate();
            JobResult<String> install = deviceInstallClient.install(password);
            if (install.hasFailed()) {
                return new JobResult<>(null, install.getFailure());
            }
            // Pairs the broker's app id with the password generated on the device.
            deviceAccount = new DeviceAccount(install.getSuccess(), password);
            // Saved before login, so if login then fails, the next run finds this registration and
            // only logs in instead of installing again.
            JobResult<Void> save = saveAppIdAndPasswordJobFactory
                    .create(deviceAccount.getAppId(), password).execute();
            if (save.hasFailed()) {
                // If saving fails the run stops without logging in. The password lived only in
                // this method, so the next run, finding no stored registration, installs again.
                return save;
            }
        }
        // A stored registration and a new one take the same login path.
        JobResult<String> login = deviceLoginClient.login(deviceAccount.getAppId(), deviceAccount.getPassword());
        if (login.hasFailed()) {
            return new JobResult<>(null, login.getFailure());
        }
        // The token is set only after a successful login. CheckAuthenticationTokenValidityJob
        // reads this value, so from here on the device counts as authenticated.
        authenticationTokenRepository.setSessionToken(login.getSuccess());
        return new JobResult<>(null, null);
    }
}
