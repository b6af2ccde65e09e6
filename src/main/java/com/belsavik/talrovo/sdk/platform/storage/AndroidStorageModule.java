package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;

import com.belsavik.talrovo.sdk.crypto.AESKeyGenerator;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.storage.DeleteOldCachedFilesJob;
import com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.io.File;

public class AndroidStorageModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    private final Context applicationContext;

    public AndroidStorageModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        File talrovoDirectory = new File(applicationContext.getCacheDir(), Folder.getTalrovoFolderName());
        // mkdir returns false when the folder already exists, and that result is ignored, so an
        // existing folder is reused on later runs.
        talrovoDirectory.mkdir();

        FullyAtomicFile.Factory atomicFileFactory = new FullyAtomicFile.Factory(
                talrovoDirectory,
                serviceLocator.get(UUIDGenerator.class));

        // The cleanup job gets the cache subfolder File directly, while the jobs below get the
        // "pathToTalrovoDirectory" string from the locator.
        DeleteOldCachedFilesJob deleteOldCachedFilesJob = new DeleteOldCachedFilesJob(talrovoDirectory);

        // The version IO is built before the migration jobs because the folder, master key and GCM
        // migrations all receive this same instance.
        StorageVersionIO storageVersionIO = new StorageVersionIO(
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                atomicFileFactory,
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class));
        MigrateToTalrovoFolderJob migrateToTalrovoFolderJob = new MigrateToTalrovoFolderJob(
                applicationContext,
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class),
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                storageVersionIO);
        MigrateMasterKeyJob migrateMasterKeyJob = new MigrateMasterKeyJob(
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                serviceLocator.get(PrependBrandFunction.class),
                storageVersionIO,
                serviceLocator.get(StringObfuscator.class));
        // One InitVectorGenerator instance is shared by the GCM migration job and the locator
        // registration at the end.
        InitVectorGenerator initVectorGenerator = new InitVectorGenerator();
        MigrateToGcmEncryptionJob migrateToGcmEncryptionJob = new MigrateToGcmEncryptionJob(
                serviceLocator.get(PrependBrandFunction.class),
                serviceLocator.get(StringObfuscator.class),
                serviceLocator.get(String.class, "pathToTalrovoDirectory"),
                storageVersionIO,
                atomicFileFactory,
                serviceLocator.get(AESKeyGenerator.Factory.class),
                serviceLocator.get(ErrorLogger.class),
                initVectorGenerator);

        // The migrations are passed in this order: talrovo folder move, then master key, then GCM
        // encryption.
        FileStorageMigrationExecutor fileStorageMigrationExecutor = new FileStorageMigrationExecutor(
                migrateToTalrovoFolderJob,
                migrateMasterKeyJob,
                migrateToGcmEncryptionJob);

        SimpleFileStorage simpleFileStorage = new SimpleFileStorage(
                atomicFileFactory,
                fileStorageMigrationExecutor);

        ObfuscatedFileStorage obfuscatedFileStorage = new ObfuscatedFileStorage(
                simpleFileStorage,
                serviceLocator.get(StringObfuscator.class),
                serviceLocator.get(String.class, "pathToTalrovoDirectory"));

        BrandedFileStorage brandedFileStorage = new BrandedFileStorage(
                obfuscatedFileStorage,
                serviceLocator.get(PrependBrandFunction.class));

        serviceLocator.addService(atomicFileFactory);
        serviceLocator.addService(deleteOldCachedFilesJob);
        serviceLocator.addService(storageVersionIO);
        serviceLocator.addService(migrateToTalrovoFolderJob);
        serviceLocator.addService(migrateMasterKeyJob);
        serviceLocator.addService(migrateToGcmEncryptionJob);
        serviceLocator.addService(fileStorageMigrationExecutor);
        serviceLocator.addService(brandedFileStorage);
        serviceLocator.addService(simpleFileStorage);
        serviceLocator.addService(initVectorGenerator);
    }
}
