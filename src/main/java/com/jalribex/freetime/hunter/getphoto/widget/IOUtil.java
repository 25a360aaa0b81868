/*
 * Closes any number of streams in order, skipping nulls and only logging close failures so one
 * failing stream does not stop the later ones.
 */
package com.jalribex.freetime.hunter.getphoto.widget;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具
 */
public class IOUtil {

    /**
     * 依次关闭各个流，null跳过，关闭出错只打印，不影响其余的流。
     */
    public static void closeAll(Closeable... closeables) {
        // A null array, not just null elements, is also accepted.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
