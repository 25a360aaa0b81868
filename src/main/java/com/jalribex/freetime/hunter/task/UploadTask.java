/*
 * Uploads local files or in-memory bytes by HTTP PUT and reports through callbacks. The public
 * methods build an object key with objectKey or dirOf and call upload. upload may show a dialog,
 * wraps the caller's callback in a Result that closes it, and either uses the cached sOssParam or
 * first fetches it with GetVIPRequest. put turns the key into a URL with objectUrl, wraps the
 * content in ProgressBody and sends it on the shared OkHttp client, whose callbacks post results
 * back through handler. Several images go through uploadAll one at a time and stop at the first
 * failure.
 */
package com.jalribex.freetime.hunter.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jalribex.freetime.hunter.request.user.GetVIPRequest;
import com.jalribex.freetime.hunter.response.user.GetVIPResponse;
import com.jalribex.freetime.hunter.response.user.OssParamBean;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传图片、视频到 OSS。
 * OSS 配置来自 user.do act=app_param 的 ossParam（endpoint、bucketName、urlPrefix），第一次上传时读取。
 * 每个文件用 HTTP PUT 传到 endpoint/bucketName/对象名（没有 endpoint 时用 urlPrefix + 对象名），
 * 2xx 算成功；回调里 PutObjectRequest.getObjectKey() 就是对象名，例如 "t_skill/1546300800000.png"。
 * 所有回调都在主线程。
 */
public class UploadTask {
    private static final String TAG = "UploadTask";
    /** 视频和没有指定目录的截图放在这个目录下 */
    private static final String DEFAULT_DIR = "t_skill/";

    /**
     * One client is shared by all instances so uploads reuse connections. The long write timeout
     * gives large videos time on slow links, while the read only waits for the short reply.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * The settings are static, so once one fetch succeeds every later UploadTask skips the config
     * request. They are never cleared here. Two uploads started before the first fetch returns
     * each send their own request, and the later reply overwrites the cache.
     */
    private static OssParamBean sOssParam;

    private final Context context;
    private final boolean showDialog;
    /**
     * The handler is bound to the main looper; results and progress are posted through it so
     * callers can touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadTask(Context context) {
        // No dialog by default.
        this(context, false);
    }

    /**
     * @param showDialog 上传期间显示加载框
     */
    public UploadTask(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    /**
     * 上传一张图片，对象名是 dir + name + 扩展名（没有扩展名时用 .png）
     */
    public void UploadImage(String dir, String name, String path, OnUploadCallBack callBack) {
        // The path is sent as a file, data stays null and no progress listener is used. Example:
        // dir "avatar", name "42" and path "/sdcard/a.JPG" give the key "avatar/42.jpg".
        upload(objectKey(dir, name, path, ".png"), path, null, callBack, null);
    }

    /**
     * H5 页面选的图片，与 UploadImage 相同
     */
    public void UploadWebviewImage(String dir, String name, String path, OnUploadCallBack callBack) {
        UploadImage(dir, name, path, callBack);
    }

    /**
     * 依次上传多张图片，对象名是 dir + (当前毫秒 + 序号) + 扩展名；全部成功后回调对象名列表，
     * 空列表直接成功
     */
    public void UploadImages(String dir, List<String> paths, OnUploadImagesCallBack callBack) {
        // One timestamp per batch plus the index keeps names distinct within the call. For
        // example, time 1000 with three paths gives the names 1000, 1001 and 1002.
        long time = System.currentTimeMillis();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            keys.add(objectKey(dir, String.valueOf(time + i), paths.get(i), ".png"));
        }
        // The chain starts at index 0 with no previous request or result. With an empty list it
        // reports success at once with an empty name list.
        uploadAll(keys, paths, 0, null, null, callBack);
    }

    /**
     * 依次上传多张图片，第 i 张用调用方给的对象名 keys[i]
     */
    public void UploadImages(String dir, List<String> keys, List<String> paths, OnUploadImagesCallBack callBack) {
        // The counts are checked up front so uploadAll can index both lists in step. On a mismatch
        // nothing is uploaded and onFailure gets a null request.
        if (keys.size() != paths.size()) {
            callBack.onFailure(null, new ClientException("对象名与图片数量不一致"), null);
            return;
        }
        // The copy keeps later changes to the caller's list out of the names reported on success.
        uploadAll(new ArrayList<>(keys), paths, 0, null, null, callBack);
    }

    /**
     * 上传视频，对象名是 t_skill/当前毫秒 + 扩展名（没有时 .mp4）
     */
    public void UploadVedio(String path, OnUploadCallBack callBack) {
        // The key comes from a fresh timestamp. For example, path "/v/clip.3GP" at time 1700 gives
        // "t_skill/1700.3gp".
        upload(objectKey(DEFAULT_DIR, String.valueOf(System.currentTimeMillis()), path, ".mp4"),
                path, null, callBack, null);
    }

    /**
     * 同 UploadVedio，另外回调进度
     */
    public void UploadVideo(String path, OnUploadListener listener) {
        // The listener acts as both callback and progress receiver, so it gets onProgress during
        // the write and then one result call.
        upload(objectKey(DEFAULT_DIR, String.valueOf(System.currentTimeMillis()), path, ".mp4"),
                path, null, listener, listener);
    }

    /**
     * 上传一张 Bitmap（存为 PNG），放在 t_skill/ 下
     */
    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener) {
        UploadBitmap(bitmap, listener, DEFAULT_DIR);
    }

    /**
     * 上传一张 Bitmap（存为 PNG），对象名是 dir/当前毫秒.png
     */
    public void UploadBitmap(Bitmap bitmap, OnUploadListener listener, String dir) {
        // The key is made before the null check so even the failure report names the object. The
        // extension is always .png because the bitmap is encoded as PNG below.
        String key = dirOf(dir) + System.currentTimeMillis() + ".png";
        if (bitmap == null) {
            // This fails synchronously, before any dialog is shown. The bucket here is null if the
            // settings have not been fetched yet.
            listener.onFailure(new PutObjectRequest(bucket(), key, new byte[0]),
                    new ClientException("没有要上传的图片"), null);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The whole encoded image is held in
        // memory before sending.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        upload(key, null, out.toByteArray(), listener, listener);
    }

    // ---- 实现 ----

    private void uploadAll(final List<String> keys, final List<String> paths, final int index,
                           PutObjectRequest lastRequest, PutObjectResult lastResult,
                           final OnUploadImagesCallBack callBack) {
        // Base case: every file is sent, so the last file's request and result go out with the
        // full key list.
        if (index >= paths.size()) {
            callBack.onSuccess(lastRequest, lastResult, keys);
            return;
        }
        // Each file starts only from the previous file's success callback, so files go one at a
        // time in list order, and after a failure the rest are never sent. No progress listener is
        // passed. With showDialog set, the dialog opens and closes around each file.
        upload(keys.get(index), paths.get(index), null, new OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadAll(keys, paths, index + 1, request, result, callBack);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                callBack.onFailure(request, clientException, serviceException);
            }
        }, null);
    }

    /**
     * 先确认 OSS 配置再上传文件 path（或 data）；progress 可为 null
     */
    private void upload(final String key, final String path, final byte[] data,
                        final OnUploadCallBack callBack, final OnUploadListener progress) {
        // The dialog is shown only for an Activity that is not finishing, but closeDialog checks
        // showDialog alone, so a close is attempted even when nothing was shown.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            PromptUtil.createDialog(context).show();
        }
        // Every outcome, from fetching the settings through the PUT, goes through this wrapper, so
        // the dialog is closed on every path.
        final Result result = new Result() {
            @Override
            public void success(PutObjectRequest request, PutObjectResult putResult) {
                closeDialog();
                callBack.onSuccess(request, putResult);
            }

            @Override
            public void failure(PutObjectRequest request, ClientException ce, ServiceException se) {
                closeDialog();
                // Whichever exception is set gets logged; every failure call in this class passes
                // exactly one of the two as non-null.
                LogUtil.e(TAG, "上传失败 " + request.getObjectKey() + ": " + (ce != null ? ce : se));
                callBack.onFailure(request, ce, se);
            }
        };
        // Fast path once a fetch has succeeded.
        if (sOssParam != null) {
            put(sOssParam, key, path, data, result, progress);
            return;
        }
        // The settings come from the GetVIPRequest reply. Unless succeeded() is true and
        // getOssParam is non-null, the upload fails with a ClientException and nothing is cached,
        // so the next upload tries again.
        RequestManager.builder().setResponse(GetVIPResponse.class).setRequestListener(
                new RequestInterface<GetVIPResponse>() {
                    @Override
                    public void onReceivedData(GetVIPResponse response) {
                        if (response != null && response.succeeded() && response.getOssParam() != null) {
                            sOssParam = response.getOssParam();
                            put(sOssParam, key, path, data, result, progress);
                        } else {
                            result.failure(request(key, path, data),
                                    new ClientException("没有取到上传配置"), null);
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse error) {
                        // error.msg is appended as it is, so a null msg prints as "null".
                        result.failure(request(key, path, data),
                                new ClientException("没有取到上传配置: " + error.msg), null);
                    }
                }).requestByGet(new GetVIPRequest(context));
    }

    private void put(OssParamBean oss, String key, String path, byte[] data, final Result result,
                     final OnUploadListener progress) {
        // The request is built first so every failure below can name the object. Only callbacks
        // receive it; the OkHttp request is what gets sent.
        final PutObjectRequest putRequest = request(key, path, data);
        HttpUrl url = objectUrl(oss, key);
        // objectUrl returns null when no base address parses, for example when both endpoint and
        // urlPrefix are empty.
        if (url == null) {
            result.failure(putRequest, new ClientException("上传地址无效"), null);
            return;
        }
        RequestBody body;
        // In-memory bytes take priority over path; in this class only UploadBitmap passes data.
        if (data != null) {
            body = new ProgressBody(null, data, progress);
        } else {
            File file = path == null ? null : new File(path);
            // A null path, a missing file or a directory fails here without any network call.
            if (file == null || !file.isFile()) {
                result.failure(putRequest, new ClientException("文件不存在: " + path), null);
                return;
            }
            body = new ProgressBody(file, null, progress);
        }
        Request request = new Request.Builder().url(url).put(body).build();
        LogUtil.d(TAG, "PUT " + url);
        // enqueue runs the call on OkHttp's own threads, and every result below is posted to the
        // main thread through handler.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.failure(putRequest, new ClientException(e), null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text;
                try {
                    // The body is read in full before the status is checked, so a failed reply
                    // keeps the server's text for the ServiceException.
                    text = response.body() == null ? "" : response.body().string();
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.failure(putRequest, new ClientException(e), null);
                        }
                    });
                    return;
                } finally {
                    // Closing in finally releases the connection on both paths; the code and
                    // headers are still readable afterwards.
                    response.close();
                }
                final int code = response.code();
                final String requestId = response.header("x-oss-request-id");
                // isSuccessful means a 2xx code. The PutObjectResult is filled by hand from the
                // HTTP reply because no storage SDK client sends the request.
                if (response.isSuccessful()) {
                    final PutObjectResult putResult = new PutObjectResult();
                    putResult.setStatusCode(code);
                    putResult.setETag(response.header("ETag"));
                    putResult.setRequestId(requestId);
                    Map<String, String> headers = new HashMap<>();
                    // For a header name that repeats, response.header keeps only the last value.
                    for (String name : response.headers().names()) {
                        headers.put(name, response.header(name));
                    }
                    putResult.setResponseHeader(headers);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.success(putRequest, putResult);
                        }
                    });
                } else {
                    // The arguments are the status code, a message, the code as text, the request
                    // id, the answering host and the raw reply text.
                    final ServiceException se = new ServiceException(code, "HTTP " + code,
                            String.valueOf(code), requestId, call.request().url().host(), text);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.failure(putRequest, null, se);
                        }
                    });
                }
            }
        });
    }

    private void closeDialog() {
        if (showDialog) {
            PromptUtil.closeProgressDialog();
        }
    }

    private static PutObjectRequest request(String key, String path, byte[] data) {
        // The bucket is null while no settings are cached.
        return data != null ? new PutObjectRequest(bucket(), key, data)
                : new PutObjectRequest(bucket(), key, path);
    }

    private static String bucket() {
        return sOssParam == null ? null : sOssParam.getBucketName();
    }

    /** endpoint/bucketName/key，没有 endpoint 时 urlPrefix + key */
    private static HttpUrl objectUrl(OssParamBean oss, String key) {
        HttpUrl base = null;
        // The endpoint wins whenever it is non-empty, even if it does not parse, and urlPrefix is
        // tried only when the endpoint is empty. Example: endpoint E, bucket b and key
        // t_skill/1.png give E/b/t_skill/1.png.
        if (!TextUtils.isEmpty(oss.getEndpoint())) {
            base = HttpUrl.parse(oss.getEndpoint());
            if (base != null && !TextUtils.isEmpty(oss.getBucketName())) {
                base = base.newBuilder().addPathSegment(oss.getBucketName()).build();
            }
        } else if (!TextUtils.isEmpty(oss.getUrlPrefix())) {
            // With urlPrefix no bucket segment is added; the key is appended directly to the
            // prefix.
            base = HttpUrl.parse(oss.getUrlPrefix());
        }
        if (base == null) {
            return null;
        }
        // addPathSegments splits the key on '/', so each directory part becomes its own encoded
        // path segment.
        return base.newBuilder().addPathSegments(key).build();
    }

    private static String dirOf(String dir) {
        // A null or empty dir falls back to t_skill/, and a missing trailing slash is added, so
        // "img" becomes "img/".
        if (TextUtils.isEmpty(dir)) {
            return DEFAULT_DIR;
        }
        return dir.endsWith("/") ? dir : dir + "/";
    }

    private static String objectKey(String dir, String name, String path, String defaultExt) {
        String ext = defaultExt;
        if (path != null) {
            String fileName = new File(path).getName();
            int dot = fileName.lastIndexOf('.');
            // dot > 0 skips names that start with a dot, and the upper bound skips a trailing dot,
            // so ".png" and "a." both keep the default extension.
            if (dot > 0 && dot < fileName.length() - 1) {
                ext = fileName.substring(dot).toLowerCase();
            }
        }
        return dirOf(dir) + name + ext;
    }

    private static MediaType mediaType(String name) {
        // Only the suffix decides the type. A null or empty name counts as PNG, an unknown suffix
        // as a generic binary type, and "clip.MP4" matches video/mp4 after lowercasing.
        String lower = name == null ? "" : name.toLowerCase();
        if (lower.endsWith(".mp4")) {
            return MediaType.parse("video/mp4");
        }
        if (lower.endsWith(".3gp")) {
            return MediaType.parse("video/3gpp");
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return MediaType.parse("image/jpeg");
        }
        if (lower.endsWith(".gif")) {
            return MediaType.parse("image/gif");
        }
        return MediaType.parse(lower.endsWith(".png") || lower.isEmpty() ? "image/png"
                : "application/octet-stream");
    }

    /**
     * This lets every path in upload go through the same dialog-closing and logging code.
     */
    private interface Result {
        void success(PutObjectRequest request, PutObjectResult result);

        void failure(PutObjectRequest request, ClientException ce, ServiceException se);
    }

    /** 文件或字节内容，写出时把 0~1 的进度交给 listener（在主线程） */
    private class ProgressBody extends RequestBody {
        private final File file;
        private final byte[] data;
        private final OnUploadListener listener;

        ProgressBody(File file, byte[] data, OnUploadListener listener) {
            this.file = file;
            this.data = data;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            // Byte content is always labelled image/png, which matches UploadBitmap, the only
            // method here that passes bytes.
            return file != null ? mediaType(file.getName()) : mediaType(".png");
        }

        @Override
        public long contentLength() {
            // A known length lets OkHttp send a Content-Length header instead of using chunked
            // encoding.
            return file != null ? file.length() : data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            int lastPercent = -1;
            Source source = file != null ? Okio.source(file) : Okio.source(new java.io.ByteArrayInputStream(data));
            try {
                Buffer buffer = new Buffer();
                long read;
                // Data is copied in chunks of at most 8192 bytes, and written counts the bytes
                // actually passed on.
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    // The total == 0 guard avoids a division by zero; with empty content the loop
                    // never runs and no progress is posted. Whole percents limit posts to one per
                    // step. Example: 8192 of 100000 bytes gives 8, posted as 0.08.
                    int percent = total == 0 ? 100 : (int) (written * 100 / total);
                    if (listener != null && percent != lastPercent) {
                        lastPercent = percent;
                        final float fraction = percent / 100f;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(fraction);
                            }
                        });
                    }
                }
            } finally {
                // Only the source is closed here; the sink belongs to OkHttp.
                source.close();
            }
        }
    }

    /**
     * 单个文件的结果
     */
    public interface OnUploadCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    /**
     * 多张图片的结果：names 是按顺序的对象名；request / result 是最后一张的（没有图片时为 null）
     */
    public interface OnUploadImagesCallBack {
        void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> names);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    /**
     * 带进度的单个文件结果，progress 为 0~1
     */
    public interface OnUploadListener extends OnUploadCallBack {
        /**
         * Runs on the main thread and is posted before the final result. Values are multiples of
         * 0.01 that rise as bytes are written.
         */
        void onProgress(float progress);
    }
}
