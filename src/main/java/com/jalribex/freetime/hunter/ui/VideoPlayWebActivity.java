/*
 * Shows a web page in a JS-bridge WebView and links it to native features: RegistAndCall registers
 * named handlers the page calls to open a shop screen, share, start a private chat, close, pick an
 * image, pick a video or open GoldActivity. Picked media is uploaded through UploadTask, and the
 * resulting object key goes back to the page by calling the JS handler of the same name on the UI
 * thread. The WebView is paused, resumed and destroyed with the activity, and onDestroy sets wv to
 * null, which the upload callbacks check before they call into the page. Photo picking goes
 * through the TakePhoto permission flow, which parks a waiting request in invokeParam.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.elvilio.jsbridge.WVJBWebView;
import com.elvilio.jsbridge.WVJBWebViewClient;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.norvoto.map.shopcenter.ShopCenterActivity;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.H5Bean;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.UploadUtil;
import com.jalribex.freetime.hunter.view.SharePopupWindow;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 视频播放界面
 */

public class VideoPlayWebActivity extends TakePhotoActivity implements InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Object key of the last uploaded image; it is set in the upload callback and read inside the
     * runnable posted to the UI thread.
     */
    private String URLImage;
    /**
     * Object key of the last uploaded video, handed to the page's JSVideo handler in the same way.
     */
    private String URLVideo;

    WVJBWebView wv;
    /**
     * 分享
     */
    private SharePopupWindow share;
    private RelativeLayout rl_title_color;

    private TextView title;

    /**
     * Read from the "mVideoBean" extra; it supplies the name shown in the title and the share
     * text, link and image, and it is used with no null check, so the extra is required.
     */
    H5Bean mVideoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 没有标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_video_player);
        String url = getIntent().getStringExtra("url");
        mVideoBean = (H5Bean)getIntent().getSerializableExtra("mVideoBean");
        wv = (WVJBWebView) findViewById(R.id.fullWebView);
        wv.setWebViewClient(new CustomWebViewClient(wv));
        initWebView();
        title = (TextView) findViewById(R.id.title);
        // Mirrors the back key: it steps back through web history first, and only when there is
        // none does it load a blank page, unloading the current one (and any media playing in it)
        // before finishing.
        findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wv.canGoBack()){
                    wv.goBack();// 返回前一个页面
                }else{
                    wv.loadUrl("about:blank");
                    finish();
                }
            }
        });

        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a tap while the share window is open closes it, and otherwise
                // a new SharePopupWindow is built from the bean's current fields.
                if (share != null && share.isShowing()) {
                    share.dismiss();
                } else {
                    share = new SharePopupWindow(VideoPlayWebActivity.this, null, mVideoBean.getTitle(), mVideoBean.getContent(), mVideoBean.getShareH5(), mVideoBean.getShareImage());
                    share.showShareWindow();
                    share.show();
                }
            }
        });

        wv.loadUrl(url);
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; for example, at 80 the title reads the loading
                // text, and only at 100 does it switch to the bean's name.
                if (newProgress == 100) {
                    title.setText(mVideoBean.getName());

                } else {
                    title.setText("加载中...");
                }

            }
        });

        RegistAndCall();
    }

    /**
     * Every override forwards to WVJBWebViewClient, so the bridge keeps its own URL and page
     * handling; the overrides are hooks with no behaviour of their own.
     */
    public class CustomWebViewClient extends WVJBWebViewClient {

        public CustomWebViewClient(WVJBWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wv.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one; onResume undoes it.
        wv.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the process-wide timers paused in onPause before resuming this view.
        wv.resumeTimers();
        wv.onResume();
    }

    @Override
    protected void onDestroy() {
        wv.destroy();
        // Clearing the field after destroy lets upload callbacks that finish later hit their wv ==
        // null guard instead of touching a destroyed view.
        wv = null;
        super.onDestroy();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings;
        wv = (WVJBWebView) findViewById(R.id.fullWebView);
        wv.setWebViewClient(new CustomWebViewClient(wv));

        settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        wv.loadUrl("https://test01.example/native.html");
        wv.addJavascriptInterface(this, "android");
        wv.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Nothing is saved in-app: the download URL goes to an ACTION_VIEW intent, so another app on
     * the device handles it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    // 捕捉返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back moves one page back in web history and consumes the event; with no history left the
        // activity finishes, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv.canGoBack()) {
                wv.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each handler gets the page's payload as data and reads it as JSON text where needed; none of
     * them replies through jsCallback, so the page gets no return value.
     */
    private void RegistAndCall(){
        wv.registerHandler("JSCallPhone", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSCallPhone:" + data.toString());


                try {

                    // A payload such as {"userId":"42"} sets claim user id "42"; optString returns
                    // "" for a missing key, so the shop screen still opens, with an empty id.
                    JSONObject jsonarray =  new JSONObject(data.toString());
                    Intent intent = new Intent(VideoPlayWebActivity.this, ShopCenterActivity.class);
                    ShopBean shopBean = new ShopBean();
                    shopBean.setClaimUserId(jsonarray.optString("userId"));
                    intent.putExtra("shopBean",shopBean);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        wv.registerHandler("JSShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSShare:" + data.toString());


                try {

                    JSONObject jsonarray =  new JSONObject(data.toString());

                    if (share != null && share.isShowing()) {
                        share.dismiss();
                    } else {
                        // The share link is URL.JAVA_URL followed by the page's "share" value, for
                        // example {"share":"p/7"} gives JAVA_URL + "p/7"; the image is the face
                        // image stored in preferences.
                        share = new SharePopupWindow(VideoPlayWebActivity.this, null, getResources().getString(R.string.app_name) + "APP——单身墙", "我居然牵手成功啦，求祝福！", URL.JAVA_URL + jsonarray.optString("share"), CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE));
                        share.showShareWindow();
                        share.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        /*
        * 调用发送消息页面
        * */
        wv.registerHandler("sendMsg", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("sendMsg:" + data.toString());

                try {
                    JSONObject jsonarray =  new JSONObject(data.toString());
                    String userId = jsonarray.optString("userId");
                    // Opens a private chat with userId, then blanks two entries in the properties
                    // file, keyed by the id and by the id plus "_image".
                    RongIM.getInstance().startConversation(VideoPlayWebActivity.this, Conversation.ConversationType.PRIVATE, userId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        /*
        *  关闭界面功能
        * */
        wv.registerHandler("JSClose", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                // The payload is ignored; any call closes the activity.
                finish();
            }

        });

        /*
        *  选择相册功能
        * */
        wv.registerHandler("JSImage", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSImage");
                // Asks for at most one image; the outcome arrives in takeSuccess, takeFail or
                // takeCancel.
                getTakePhoto().onPickMultiple(1);
            }

        });
			/*
			*  调用视频方法
			* */
        wv.registerHandler("JSVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
					/*
					*  选择视频
					* */
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is matched in onActivityResult, which passes every other code to
                // the superclass.
                startActivityForResult(intent, 1);
            }

        });

			/*
			*  打开 GoldActivity 界面
			* */
        wv.registerHandler("openGold", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                Intent intent = new Intent(VideoPlayWebActivity.this, GoldActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Stored only when the permission check returns WAIT, so onRequestPermissionsResult can hand
     * the pending request back to PermissionManager once the user answers.
     */
    InvokeParam invokeParam;
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    @Override
    public void takeSuccess(TResult result) {
        // Uploads into the "bachelordom/" folder under the current time in milliseconds as the
        // name; the page receives the object key, not a full URL.
        new UploadTask(this).UploadWebviewImage("bachelordom/", new Date().getTime() + "", result.getImage().getPath(), new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                URLImage = request.getObjectKey();
                LogUtil.d(URLImage.toString());
                // The upload callback is not guaranteed to run on the main thread, and WebView
                // calls must be made there, so the bridge call is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wv == null) return;
                        wv.callHandler("JSImage", URLImage, new WVJBWebView.WVJBResponseCallback() {
                            @Override
                            public void callback(Object responseData) {
                                LogUtil.d(responseData.toString());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Only a toast is shown; the page is not told that the upload failed.
                PromptUtil.showToast(VideoPlayWebActivity.this, "上传失败");
            }
        });
    }

    /**
     * Failed or cancelled picks do nothing, and the page gets no reply.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /*
    *  选择视频返回结果，并且上传视频
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                // Resolves a filesystem path: the DATA column of the query result when it exists,
                // or the URI's own path when the query returns no cursor; a cursor with no row or
                // no DATA column leaves v_name null, so a toast is shown and nothing is uploaded.
                Uri localUri = data.getData();
                Cursor cursor = getContentResolver().query(localUri, null, null, null, null);
                String v_name = null;

                if (cursor == null) {
                    v_name = localUri.getPath();
                } else {
                    if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Video.Media.DATA) >= 0) {
                        v_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    }
                    // Closed on every branch where a cursor was returned, whether or not a path
                    // was found.
                    cursor.close();
                }
                LogUtil.d("-----", "v_name=" + v_name);
                if (v_name == null) {
                    PromptUtil.showToast(this, "无法读取该视频");
                    return;
                }
                // Uploads the resolved file and then, as with images, passes the returned object
                // key to the page's JSVideo handler on the UI thread.
                new UploadTask(this).UploadVedio(v_name, new UploadTask.OnUploadCallBack() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        LogUtil.d(request + "," + result);
                        URLVideo = request.getObjectKey();
                        LogUtil.d(URLVideo.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (wv == null) return;
                                wv.callHandler("JSVideo", URLVideo, new WVJBWebView.WVJBResponseCallback() {
                                    @Override
                                    public void callback(Object responseData) {
                                        LogUtil.d(responseData.toString());
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        PromptUtil.showToast(VideoPlayWebActivity.this, "上传失败");
                    }
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @JavascriptInterface
    public void sendMsg(String msg){

    }






    private void upLoadVideo(String v_name) {
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("bachelordom", "3");

        TreeMap<String, File> fileMap = new TreeMap<String, File>();
        fileMap.put(v_name, new File(v_name));

        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setVideo(true);
        uploadUtil.uploadFile(URL.PIC_UPLOAD, paramMap, fileMap);
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUpload(String filePath, int responseCode) {
                LogUtil.d("responseCode->" + responseCode);
            }

            @Override
            public void onUploadProcess(String filePath, int uploadSize) {
                LogUtil.d("progress->" + uploadSize);
            }

            @Override
            public void onUploadDone(String responseMsg, int responseCode) {

                LogUtil.d("result" + responseMsg);
                final ImageUploadResModel imageUploadResModel = new Gson().fromJson(responseMsg, ImageUploadResModel.class);
                if(imageUploadResModel!=null&&"1".equals(imageUploadResModel.getStatus())){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (wv == null) return;
                            wv.callHandler("JSVideo", imageUploadResModel.getImages().get(0), new WVJBWebView.WVJBResponseCallback() {
                                @Override
                                public void callback(Object responseData) {
                                    LogUtil.d(responseData.toString());
                                }
                            });
                        }
                    });
                }
            }
        });
    }

}
