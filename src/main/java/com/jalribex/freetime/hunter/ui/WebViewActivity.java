/*
 * Hosts a web page with a JavaScript bridge and routes the page's calls to native screens,
 * sharing, chat and media upload. onCreate wires the view, the bridge client and the title bar,
 * loads the intent's "url" extra and registers the named handlers in RegistAndCall; some handlers
 * reply later by calling the page's own handlers. Media picking goes through TakePhoto, and
 * takeType, set just before a picker opens, tells takeSuccess whether to upload the pick as an
 * image or a video. Uploaded object keys are kept in URLImage and URLVideo so a video and its
 * thumbnail reach the page together. A separate request fills mResponse with named H5 links, which
 * getH5 searches.
 */
package com.jalribex.freetime.hunter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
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
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.db.PropertiesConfig;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.user.GetH5Request;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.response.user.GetH5Response;
import com.jalribex.freetime.hunter.response.user.H5Bean;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.BitmapUtil;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.UploadUtil;
import com.jalribex.freetime.hunter.view.SharePopupWindow;
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * TakePhotoActivity supplies getTakePhoto() and delivers the pick results to takeSuccess, takeFail
 * and takeCancel; InvokeListener lets the picker ask this activity to check permissions first.
 */
public class WebViewActivity extends TakePhotoActivity implements InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Shared by the bridge handlers and the upload callbacks; posting through it queues work on
     * the view's UI thread.
     */
    WVJBWebView wv;
    private TextView title;
    private RelativeLayout rl_title_color;
    private SharePopupWindow share;
    /**
     * Object key of the last uploaded image or video thumbnail; both uploadImage and
     * uploadVideoThum overwrite it.
     */
    private String URLImage;
    /**
     * Set when the video upload succeeds and read when its thumbnail upload succeeds; the
     * thumbnail upload only starts from the video's success callback, so the key is present by
     * then.
     */
    private String URLVideo;

    /**
     * 1 routes the next pick to uploadImage, any other value to uploadVideo; JSImage sets 1 and
     * the video dialog option sets 2.
     */
    private int takeType = 1;


    /**
     * 权限申请自定义处理
     */
    InvokeParam invokeParam;
    /**
     * Stays null until getUrls gets a successful response; failed or unsuccessful responses leave
     * the previous value in place.
     */
    GetH5Response mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_web_view);
        String URL = getIntent().getStringExtra("url");
        wv = (WVJBWebView) findViewById(R.id.fullWebView);
        // Installed before initWebView so the first page load already runs through the bridge
        // client.
        wv.setWebViewClient(new CustomWebViewClient(wv));
        // Turns JavaScript on and exposes the bridge object before the intent URL is loaded
        // further down.
        initWebView();
        rl_title_color = (RelativeLayout) findViewById(R.id.rl_title_color);
        // The "hideTitle" extra defaults to false, so the bar shows unless a caller asks
        // otherwise.
        if (getIntent().getBooleanExtra("hideTitle", false)) {
            rl_title_color.setVisibility(View.GONE);
        }

        title = (TextView) findViewById(R.id.title);
        // Acts as a back button: steps back through the web history and finishes only when there
        // is none left.
        findViewById(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv.canGoBack())
                    wv.goBack();
                else
                    finish();
            }
        });
        // Only made visible on the rule page; returns without doing anything while the H5 list has
        // not loaded or holds no entry with that name.
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WebViewActivity.this,VideoPlayWebActivity.class);
                H5Bean bean=getH5("猎物看点");
                if (bean == null) return;
                intent.putExtra("mVideoBean",bean);
                intent.putExtra("url",bean.getH5());
                startActivity(intent);
            }
        });

        wv.loadUrl(URL);
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the bar shows the page's own title; on the rule page this also
                // reveals rightBtn and refetches the H5 list, so each completed load sends a new
                // request.
                if (newProgress == 100) {
                    title.setText(wv.getTitle());
                    // Tests the URL the activity was started with, not the current page, so after
                    // navigating inside the web view the rule-page behavior still applies.
                    if (getIntent().getStringExtra("url").endsWith("webmerchant.do?act=rule")) {
                        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
                        getUrls();
                    }
                } else {
                    // While loading, the rule page shows a fixed title and any other page a
                    // loading text.
                    if (getIntent().getStringExtra("url").endsWith("webmerchant.do?act=rule")) {
                        title.setText("猎物半价规则");
                    } else {
                        title.setText("加载中...");
                    }
                }


            }
        });

        RegistAndCall();
    }

    /**
     * Builds a "V2" GET request and adds the stored member id only when one exists; a stored value
     * that is not a whole number makes Integer.parseInt throw.
     */
    private void getUrls() {
        GetH5Request request = new GetH5Request(this);
        String userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        request.setVersion("V2");
        if (!TextUtils.isEmpty(userId))
            request.setUserId(Integer.parseInt(userId));

        RequestManager.builder().setResponse(GetH5Response.class).setRequestListener(
                new RequestInterface<GetH5Response>() {
                    @Override
                    public void onReceivedData(GetH5Response getPRO) {
                        // Only a non-null, succeeded response replaces mResponse; onErrorData
                        // ignores errors.
                        if (getPRO != null && getPRO.succeeded()) {
                            mResponse = getPRO;
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse er) {


                    }

                }).requestByGet(request);
    }

    /**
     * Linear search by exact name; with duplicate names the first in list order wins, and null
     * means no match.
     */
    private H5Bean getH5(String des) {
        // the H5 list is loaded asynchronously and may not be there yet
        if (mResponse == null) return null;
        for (H5Bean bean : mResponse.getItems()) {
            if (bean.getName().equals(des)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Each override only calls the WVJBWebViewClient implementation.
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
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url); //页面加载结束后会触发
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        wv.getSettings().setJavaScriptEnabled(true);
        // Loads a fixed page first; the intent URL loaded in onCreate follows it.
        wv.loadUrl("https://test.frontend.example/native.html");
        wv.addJavascriptInterface(this, "android");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back consumes the event while there is history; with none it finishes and still passes
        // the key on to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (wv.canGoBack()) {
                wv.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each handler below parses data.toString() as JSON inside a try block, so a malformed payload
     * is only printed and the handler does nothing; none of them answer through jsCallback.
     */
    private void RegistAndCall() {
        // Opens the shop center with a ShopBean whose only field is the claim user id; optString
        // yields an empty string when "userId" is absent.
        wv.registerHandler("JSCallPhone", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSCallPhone:" + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    Intent intent = new Intent(WebViewActivity.this, ShopCenterActivity.class);
                    ShopBean shopBean = new ShopBean();
                    shopBean.setClaimUserId(jsonObject.optString("userId"));
                    intent.putExtra("shopBean", shopBean);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Forwards the "title", "paySn" and "amount" fields to the payment chooser; missing fields
        // arrive as empty strings.
        wv.registerHandler("JSApply", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                try {

                    JSONObject jsonObject = new JSONObject(data.toString());
                    String paySn = jsonObject.optString("paySn");
                    String payTitle = jsonObject.optString("title");
                    String userId = jsonObject.optString("userId ");
                    String price = jsonObject.optString("amount");
                    PayWayActivity.toPayWayActivity(WebViewActivity.this, payTitle, paySn, price);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Acts as a toggle: a call while the share window is showing only dismisses it.
        wv.registerHandler("JSShare", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSShare:" + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if (share != null && share.isShowing()) {
                        share.dismiss();
                    } else {
                        // Status 3 picks the task-sharing text and any other status the other
                        // text; getInt throws when "status" is missing or not numeric, so no
                        // window opens.
                        if (jsonObject.getInt("status") == 3) {

                            share = new SharePopupWindow<>(WebViewActivity.this, null, getResources().getString(R.string.app_name) + "——做任务", "开挂一样的时代，赚钱快 就来猎物做任务！", jsonObject.optString("share"), jsonObject.optString("face"));
                        } else {
                            share = new SharePopupWindow<>(WebViewActivity.this, null, getResources().getString(R.string.app_name) + "APP——单身墙", "我居然牵手成功啦，求祝福！", jsonObject.optString("share"), jsonObject.optString("face"));
                        }

                        share.showShareWindow();
                        share.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens a private chat with the given user id and a blank title, then writes empty values
        // for that id and for id plus "_image" into the properties file.
        wv.registerHandler("sendMsg", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("sendMsg:" + data.toString());
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String userId = jsonObject.optString("userId");
                    RongIM.getInstance().startConversation(WebViewActivity.this, Conversation.ConversationType.PRIVATE,
                            userId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId, "");
                    PropertiesConfig.getInstance("/sdcard/client_config.xml").setProperty(userId + "_image", "");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Ignores the payload and closes the activity.
        wv.registerHandler("JSClose", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {//第一个参数是js传来的数据，第二个参数则是答复js的处理方法
                finish();
            }
        });
        // Sets takeType before opening the picker so takeSuccess routes the pick to uploadImage;
        // the limit of 1 allows a single image.
        wv.registerHandler("JSImage", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                LogUtil.i("JSImage");
                takeType = 1;
                getTakePhoto().onPickMultiple(1);
            }
        });


        // The choice is handled by mClickListener, which opens the video picker.
        wv.registerHandler("JSVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                MyDialog.createTwoOptionDialog(WebViewActivity.this, "相册选择", mClickListener).show();
            }
        });

        wv.registerHandler("openGold", new WVJBWebView.WVJBHandler() {

            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                Intent intent = new Intent(WebViewActivity.this, GoldActivity.class);
                startActivity(intent);
            }
        });
        // Keeps the text before the first ";" in "params", for example "a.mp4;b.jpg" gives
        // "a.mp4"; without a ";" indexOf returns -1, substring throws and no player opens.
        wv.registerHandler("JSTaskVideo", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback jsCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    String path=jsonObject.optString("params");
                    path=path.substring(0,path.indexOf(";"));
                    Intent intent=new Intent(WebViewActivity.this, PlayActivity.class);
                    intent.putExtra("path",path);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * The body is empty, so a direct call through the "android" object has no effect; the bridge
     * handler of the same name does the work.
     */
    @JavascriptInterface
    public void sendMsg(String userId) {
    }


    @Override
    public void takeSuccess(TResult result) {
        // Both image and video picks arrive through getImage(); an empty path stops here without
        // uploading.
        String imagePath = result.getImage().getPath();
        Log.e("videoPath", imagePath);
        if (TextUtils.isEmpty(imagePath)) return;
        if (takeType == 1)
            uploadImage(imagePath);
        else
            uploadVideo(imagePath);
    }

    /**
     * Posted through the web view so the dialog and toast calls run on the UI thread whatever
     * thread reports the failure.
     */
    private void onUploadFailed() {
        wv.post(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(WebViewActivity.this, "上传失败");
            }
        });
    }

    /**
     * Stores the file under the "bachelordom/" prefix, named by the current time in milliseconds
     * as a decimal string, then passes the resulting object key to the page's JSImage handler.
     */
    private void uploadImage(String path) {
        UploadTask uploadTask = new UploadTask(WebViewActivity.this);

        uploadTask.UploadWebviewImage("bachelordom/",
                "" + (new Date().getTime()), path, new UploadTask.OnUploadCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Saved to the field first because the posted runnable reads URLImage when
                        // it runs.
                        URLImage = request.getObjectKey();
                        wv.post(new Runnable() {
                            @Override
                            public void run() {
                                wv.callHandler("JSImage", URLImage, new WVJBWebView.WVJBResponseCallback() {

                                    @Override
                                    public void callback(Object data) {
                                        LogUtil.d(data.toString());
                                    }
                                });
                            }
                        });


                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        onUploadFailed();
                    }
                });

    }


    /**
     * First step of a chain: video upload, then its thumbnail in uploadVideoThum, then the page; a
     * failure at either upload shows the failure toast and the page gets nothing.
     */
    private void uploadVideo(final String videoPath) {
        UploadTask uploadTask = new UploadTask(WebViewActivity.this);
        uploadTask.UploadVideo(videoPath, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                URLVideo = request.getObjectKey();
                uploadVideoThum(videoPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                onUploadFailed();
            }

            @Override
            public void onProgress(float progress) {

            }
        });

    }

    /**
     * Takes a frame from the video with BitmapUtil and uploads it under "bachelordom"; on success
     * the page's JSVideo handler gets both keys joined by ";", for example "v1.mp4;t1.jpg", and
     * the progress dialog closes.
     */
    private void uploadVideoThum(String videoPath) {
        Bitmap bitmap = BitmapUtil.getVideoThumbnail(videoPath);
        UploadTask uploadTask = new UploadTask(WebViewActivity.this);
        uploadTask.UploadBitmap(bitmap, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                URLImage = request.getObjectKey();
                LogUtil.d(URLImage.toString());
                wv.post(new Runnable() {
                    @Override
                    public void run() {

                        wv.callHandler("JSVideo", URLVideo + ";" + URLImage, new WVJBWebView.WVJBResponseCallback() {

                            @Override
                            public void callback(Object data) {
                                LogUtil.d(data.toString());
                            }
                        });
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                onUploadFailed();
            }

            @Override
            public void onProgress(float progress) {

            }
        }, "bachelordom");
    }


    /**
     * Empty, so a failed pick sends nothing back to the page.
     */
    @Override
    public void takeFail(TResult result, String msg) {


    }

    /**
     * Empty, so a cancelled pick also leaves the page without a reply.
     */
    @Override
    public void takeCancel() {

    }



    /**
     * When the check returns WAIT, the parameters are kept so the picker call can resume after the
     * user answers the system permission prompt.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored invokeParam back so a call that waited for permission continues or is
        // dropped according to the user's answer.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK and a non-empty "videoPath" extra uploads that video
        // directly; all other codes go to super, where TakePhotoActivity handles picker results.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String videoPath = data.getStringExtra("videoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    uploadVideo(videoPath);
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the file as a multipart upload to URL.PIC_UPLOAD with the field "bachelordom" set to
     * "3" and the file keyed by its own path.
     */
    private void upLoadVideo(String filePath) {
        // 请求参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("bachelordom", "3");
        TreeMap<String, File> files = new TreeMap<String, File>();
        files.put(filePath, new File(filePath));
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setVideo(true);
        uploadUtil.uploadFile(URL.PIC_UPLOAD, params, files);
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUpload(String fileName, final int responseCode) {
                LogUtil.d("responseCode->" + responseCode);

            }

            @Override
            public void onUploadProcess(String fileName, int uploadSize) {
                LogUtil.d("progress->" + uploadSize);
            }

            @Override
            public void onUploadDone(String responseMsg, int reponseCode) {
                LogUtil.d("result" + responseMsg);
                // Only a parsed response with status "1" reaches the page, which gets the first
                // entry of its image list through the JSVideo handler.
                final ImageUploadResModel imageUploadResModel = new Gson().fromJson(responseMsg, ImageUploadResModel.class);
                if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {
                    wv.post(new Runnable() {
                        @Override
                        public void run() {
                            wv.callHandler("JSVideo", imageUploadResModel.getImages().get(0), new WVJBWebView.WVJBResponseCallback() {

                                @Override
                                public void callback(Object data) {
                                    LogUtil.d(data.toString());
                                }
                            });
                        }
                    });

                }

            }
        });
    }


    /**
     * Option value 1 does nothing; any other value opens the video picker and sets takeType to 2
     * so takeSuccess routes the pick to uploadVideo.
     */
    private DialogClickListener mClickListener = new DialogClickListener() {

        @Override
        public void onClick(int value) {
            if (value != 1) {
                getTakePhoto().onPickVideo();
                takeType = 2;
            }

        }
    };


}
