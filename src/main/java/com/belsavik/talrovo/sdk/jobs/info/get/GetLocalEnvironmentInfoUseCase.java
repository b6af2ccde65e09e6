/*
 * Builds a LocalEnvironmentInfo from the Context's package name, the given brand id, the installed
 * version name, the device model and the fixed platform name "Android". It never reports a
 * failure.
 */
package com.belsavik.talrovo.sdk.jobs.info.get;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;

import javax.annotation.Nonnull;

/**
 * The app's package name and version, the brand, and the device model.
 */
public class GetLocalEnvironmentInfoUseCase implements UseCase<LocalEnvironmentInfo> {

    private final Context context;
    private final String brandId;

    public GetLocalEnvironmentInfoUseCase(Context context, String brandId) {
        this.context = context;
        this.brandId = brandId;
    }

    @Nonnull
    @Override
    public JobResult<LocalEnvironmentInfo> execute() {
        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        return new JobResult<>(new LocalEnvironmentInfo(context.getPackageName(), brandId, appVersion,
                Build.MODEL, "Android"), null);
    }
}
