package com.talrovo.platform.system;

import java.io.IOException;
import java.io.InputStream;

/** Access to the app's own file storage. */
public interface ISystemServices {
    boolean doesFileExist(String filename);

    InputStream getInputStreamForStorage(String filename) throws IOException;

    /** Closes the stream if it is not null, ignoring errors. */
    void closeStream(InputStream stream);
}
