package com.belsavik.talrovo.sdk.extensions

import java.io.File
import kotlin.io.deleteRecursively

internal fun File.clearDirectory(): Boolean {
    // listFiles() returns null when this is not a directory or cannot be read, which counts as
    // nothing to clear, so the result is true.
    val files = listFiles() ?: return true

    var allCleared = true

    for (file in files) {
        // A failed delete only counts as a failure if the file is still there, so a file removed
        // by someone else does not turn the result false.
        if (!file.deleteRecursively() && file.exists()) {
            allCleared = false
        }
    }
    return allCleared
}

/**
 * Removes files in a Directory that are older than the supplied timestamp
 *
 * @param timestamp - The last-modified time before which files are removed.
 */
internal fun File.deleteFilesOlderThan(timestamp: Long) {
    val files = listFiles()

    val removeFileList = mutableListOf<File>()
    files?.apply {
        for (file in this) {
            if (file.lastModified() < timestamp && file.isFile) {
                removeFileList.add(file)
            }
        }

        for (file in removeFileList) {
            file.delete()
        }
    }
}
