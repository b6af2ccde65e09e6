package com.belsavik.talrovo.sdk.platform.storage;

import android.content.Context;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.io.File;
import java.io.IOException;

/**
 * Layout 1: the SDK's files used to lie in the app's files folder under their branded names. This
 * makes the Talrovo folder and moves the brand's files into it under obfuscated names.
 */
public class MigrateToTalrovoFolderJob extends StorageMigrationJob {

    private final Context context;
    private final PrependBrandFunction prependBrandFunction;
    private final StringObfuscator stringObfuscator;
    private final String pathToTalrovoDirectory;

    public MigrateToTalrovoFolderJob(Context context,
                                     PrependBrandFunction prependBrandFunction,
                                     StringObfuscator stringObfuscator,
                                     String pathToTalrovoDirectory,
                                     StorageVersionIO storageVersionIO) {
        super(storageVersionIO, 1);
        this.context = context;
        this.prependBrandFunction = prependBrandFunction;
        this.stringObfuscator = stringObfuscator;
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
    }

    @Override
    void migrate() throws IOException, CryptoException {
        File talrovoDirectory = new File(pathToTalrovoDirectory);
        // An existing folder is left as it is.
        talrovoDirectory.mkdirs();
        // The result of branding an empty name serves as the prefix test below.
        String brandPrefix = prependBrandFunction.apply("");
        File[] oldFiles = context.getFilesDir().listFiles();
        // listFiles gives null when the directory cannot be listed; then there is nothing to move.
        if (oldFiles == null) {
            return;
        }
        for (File oldFile : oldFiles) {
            if (oldFile.isFile() && oldFile.getName().startsWith(brandPrefix)
                    && !oldFile.renameTo(new File(talrovoDirectory, stringObfuscator.obfuscate(oldFile.getName())))) {
                throw new IOException("Failed moving " + oldFile);
            }
        }
    }
}
