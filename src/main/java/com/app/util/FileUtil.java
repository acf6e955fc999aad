package com.app.util;

import android.content.Context;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * The app's cache directory and file removal.
 */
public class FileUtil {

    /**
     * The external cache directory, or the internal one when there is no external storage.
     */
    public static String getCachePath() {
        Context context = RuntimeData.getInstance().getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the file, or the directory with all it holds; false when something stays.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
