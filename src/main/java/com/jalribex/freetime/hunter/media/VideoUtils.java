/*
 * Grabs the first frame of a local or remote video as a Bitmap through MediaMetadataRetriever,
 * returning null for empty input or any runtime failure.
 */
package com.jalribex.freetime.hunter.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 视频工具
 */
public class VideoUtils {

    /**
     * 视频（本地路径或 http 地址）第一帧，取不到时为 null
     */
    public static Bitmap getVideoThumbnail(CharSequence path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String source = path.toString();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // http and https addresses go through the overload that takes request headers, here an
            // empty map; anything else is treated as a local path.
            if (source.startsWith("http://") || source.startsWith("https://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source);
            }
            // Asks for the frame nearest time 0; getFrameAtTime can itself return null.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The retriever is always released and errors there are swallowed, so they cannot
            // replace the value being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
