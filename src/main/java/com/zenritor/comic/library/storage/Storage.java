/*
 * Thin wrappers over java.io.File that give the shared external storage root and check or create
 * directories by path.
 */
package com.zenritor.comic.library.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directory helpers on the shared external storage.
 */
public class Storage {

    /**
     * The shared external storage paths used here need nothing from the context.
     */
    public Storage(Context context) {
    }

    @SuppressWarnings("deprecation")
    public String getExternalStorageDirectory() {
        // Gives the absolute path of the shared storage root on the device.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isDirectoryExists(String path) {
        // False both when nothing exists at the path and when the path is a regular file.
        return new File(path).isDirectory();
    }

    /**
     * Creates the directory and any missing parents. False when nothing was created.
     */
    public boolean createDirectory(String path) {
        // mkdirs also returns false when the directory already exists; isDirectoryExists tells
        // that case apart from a failure.
        return new File(path).mkdirs();
    }
}
