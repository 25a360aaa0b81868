/*
 * Deletes a file or a whole directory tree depth-first, removing each directory's children before
 * the directory itself; null and missing paths are ignored.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除路径上的文件；路径是文件夹时连同其中内容一起删除。路径不存在时什么也不做。
     *
     * @param path 文件或文件夹路径
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the directory cannot be listed; only the directory delete
            // is then attempted, and results of delete are not checked.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
