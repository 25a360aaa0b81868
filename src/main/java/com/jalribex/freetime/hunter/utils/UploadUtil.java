/*
 * Builds one multipart POST from fields and files and sends it asynchronously through a shared
 * OkHttp client. uploadFile first consumes the one-shot video flag, then wraps each file in
 * FileProgressBody, whose writeTo reports each new whole percentage while OkHttp streams the body.
 * A missing file ends the call before any request exists. Results go through done, and every
 * listener call goes through post. The singleton holds one listener and one flag, so overlapping
 * uploads share them.
 */
package com.jalribex.freetime.hunter.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传到自己的上传接口（URL.PIC_UPLOAD）：multipart 表单，参数在前，文件在后，
 * 文件的表单名是 files 的键，文件名是本地文件名。
 * 回复原样交给 onUploadDone，成功的样子是 {"status":"1","images":[name…]}。
 * 回调都在主线程，且在回调时才读取监听，所以 setOnUploadProcessListener 可以在 uploadFile 之后调用。
 */
public class UploadUtil {
    /** onUploadDone：服务器回复了（HTTP 200） */
    public static final int UPLOAD_SUCCESS_CODE = 1;
    /** onUpload / onUploadDone：要上传的文件不存在 */
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
    /** onUploadDone：网络错误或服务器出错 */
    public static final int UPLOAD_SERVER_ERROR_CODE = 3;

    private static UploadUtil uploadUtil;

    /**
     * Connects within 15 s, allows 5 minutes for writing the body, and waits 60 s between reads of
     * the reply.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Every listener call is posted here, because OkHttp's callbacks and writeTo run on background
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUploadProcessListener onUploadProcessListener;
    /**
     * A one-shot flag: uploadFile reads it and resets it to false at the start of each call.
     */
    private boolean isVideo;

    private UploadUtil() {
    }

    /**
     * Created lazily on first use; synchronized so concurrent first calls get the same instance.
     */
    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    /**
     * 下一次 uploadFile 上传的是视频（只对下一次有效）
     */
    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 异步上传；有文件不存在时不上传，回调 onUpload(路径, 2) 和 onUploadDone(提示, 2)
     */
    public void uploadFile(String url, TreeMap<String, String> params, TreeMap<String, File> files) {
        // Copying and clearing the flag first means it applies to this call only, even when the
        // call returns early for a missing file.
        final boolean video = isVideo;
        isVideo = false;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty fields. Because params is a TreeMap, fields go out
                // sorted by key.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // A null entry, or a path that is not a regular file such as a directory, stops
                // the whole upload.
                if (file == null || !file.isFile()) {
                    final String name = entry.getKey();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            OnUploadProcessListener l = onUploadProcessListener;
                            if (l != null) {
                                l.onUpload(name, UPLOAD_FILE_NOT_EXISTS_CODE);
                                l.onUploadDone(name + "文件不存在", UPLOAD_FILE_NOT_EXISTS_CODE);
                            }
                        }
                    });
                    // Returning here means no request is made, so no progress or server reply
                    // follows, and fields already added are dropped.
                    return;
                }
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        new FileProgressBody(entry.getKey(), file, mediaType(file, video)));
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        LogUtil.d("UploadUtil", "上传到 " + url);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on connection failures, timeouts and cancellation, and reported with
                // code 3.
                done("上传失败: " + e.getMessage(), UPLOAD_SERVER_ERROR_CODE);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The whole body is read into a string, and closing in finally frees the
                    // connection even when reading throws.
                    body = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                // Any 2xx status passes the body with code 1. Any other status passes the body
                // with code 3.
                done(body, response.isSuccessful() ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE);
            }
        });
    }

    private void done(final String message, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                OnUploadProcessListener l = onUploadProcessListener;
                if (l != null) {
                    l.onUploadDone(message, code);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Video files are video/3gpp for a .3gp name and video/mp4 otherwise. Images are png or gif by
     * extension, and anything else is sent as jpeg.
     */
    private static MediaType mediaType(File file, boolean video) {
        // Lower-cased so that .PNG and .png match.
        String name = file.getName().toLowerCase();
        if (video) {
            return MediaType.parse(name.endsWith(".3gp") ? "video/3gpp" : "video/mp4");
        }
        if (name.endsWith(".png")) {
            return MediaType.parse("image/png");
        }
        if (name.endsWith(".gif")) {
            return MediaType.parse("image/gif");
        }
        return MediaType.parse("image/jpeg");
    }

    /**
     * 文件内容，写出时按整百分比回调 onUploadProcess(文件键, 百分比)
     */
    private class FileProgressBody extends RequestBody {
        private final String name;
        private final File file;
        private final MediaType type;

        FileProgressBody(String name, File file, MediaType type) {
            this.name = name;
            this.file = file;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // The known length lets the multipart body send its size up front. It must equal the
            // bytes writeTo writes.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            int lastPercent = -1;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long read;
                // Reads up to 8192 bytes at a time, writing each chunk to the sink before adding
                // it to the count.
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    // The percent is an integer. A 20000-byte file read as 8192, 8192 and 3616
                    // bytes reports 40, 81 and 100. The zero check guards the division.
                    final int percent = total == 0 ? 100 : (int) (written * 100 / total);
                    // Only a changed percent is posted, so one pass over a file sends at most 101
                    // callbacks instead of one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                OnUploadProcessListener l = onUploadProcessListener;
                                if (l != null) {
                                    l.onUploadProcess(name, percent);
                                }
                            }
                        });
                    }
                }
            } finally {
                // Closed in finally so the file is released even when the sink fails partway
                // through the upload.
                source.close();
            }
        }
    }

    /**
     * 上传回调
     */
    public interface OnUploadProcessListener {
        /** 上传结束：code 1 时 responseMsg 是服务器回复，其余是错误说明 */
        void onUploadDone(String responseMsg, int code);

        /** 上传进度：文件键和百分比 */
        void onUploadProcess(String name, int percent);

        /** 上传前的检查：code 2 表示文件不存在 */
        void onUpload(String name, int code);
    }
}
