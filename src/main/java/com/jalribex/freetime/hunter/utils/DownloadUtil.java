/*
 * Keeps one lazily created instance that, on creation, makes sure a hunter_download folder exists
 * under external storage and stores its absolute path. getFile resolves a name inside that folder.
 */
package com.jalribex.freetime.hunter.utils;

import android.os.Environment;

import java.io.File;

public class DownloadUtil {
    private DownloadUtil() {
        File file = new File(Environment.getExternalStorageDirectory()+ File.separator+PATH_DOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }
        filePath = file.getAbsolutePath();
    }

    private static final String PATH_DOWNLOAD = "hunter_download";

    private static DownloadUtil util;

    public static DownloadUtil getInstance() {
        if (util == null)
            util = new DownloadUtil();
        return util;
    }


    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public File getFile(String fileName) {
        File file = new File(filePath + File.separator + fileName);
        // A missing file gives null instead of a File, so callers must check before use.
        if (file.exists())
            return file;
        else
            return null;
    }
}
