package com.belsavik.talrovo.sdk.platform.storage;

public final class Folder {

    private Folder() {
    }

    /**
     * The name of the SDK's own folder inside the app's storage.
     */
    public static String getTalrovoFolderName() {
        return "talrovo";
    }
}
