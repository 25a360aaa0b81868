/*
 * Builds a reply to a "found" item from text of up to 100 characters plus optional images taken
 * with the camera or chosen in a picker. The intent extras foundId and type select the target;
 * type 2 also reads commentId and toId and sends them. Images accumulate as local file paths in
 * images, which the grid shows, and tapping the cell after the last image opens the source dialog.
 * On submit, a non-empty list is first uploaded with UploadUtil and the server's image list is
 * passed to Replay; an empty list goes straight to Replay. Replay posts to URL.FOUND, and on
 * status 200 it sets result 1 and finishes.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ChooseImageFiveGridViewAdapter;
import com.jalribex.freetime.hunter.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ImageUploadResModel;
import com.jalribex.freetime.hunter.imagechoose.ImgFileListActivity;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.ImageUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.utils.UploadUtil;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyActivity extends BaseActivity {
    private static final int MAX_WORD = 100;
    private Button btn_take;
    private Button btn_choose;
    private Button btn_cancle;
    private MyDialog dialog;
    private EditText et_content;
    /**
     * Local file paths in the order they were added; a grid position equal to its size is the cell
     * after the last image.
     */
    private ArrayList<String> images = new ArrayList<>();
    private GridView gv_show_num; // 显示图片的GridView
    private ChooseImageFiveGridViewAdapter adapter;
    /**
     * 临时文件
     */
    private File tempFile;
    /**
     * temp is the hunter directory on external storage; tempFile is the camera output file that
     * the handler adds once rotation has finished.
     */
    private File temp;
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;
    private ImageUploadResModel imageUploadResModel;
    private String foundId;
    private String commentId;
    private String toId;
    private int type;
    /**
     * 保证拍照旋转不出现问题
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CAMERA_SUCCESS) {
                images.add(tempFile.getAbsolutePath());
                adapter.setList(images);
            }
        }

    };


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_reply);
        foundId = getIntent().getStringExtra("foundId");
        // type falls back to 1 when the extra is absent; only type 2 reads and sends commentId and
        // toId.
        type = getIntent().getIntExtra("type", 1);
        if (type == 2){
            commentId = getIntent().getStringExtra("commentId");
            toId = getIntent().getStringExtra("toId");
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setTitle("回复");
        setRightButtonGone();
        InitViews();
        gv_show_num = (GridView) findViewById(R.id.gv_show_num);
        adapter = new ChooseImageFiveGridViewAdapter(ReplyActivity.this, images,
                gv_show_num);
        gv_show_num.setAdapter(adapter);
        gv_show_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (images.size() == position) {// 点击的是最后一个加号图标时，进入相机相册选择的从从下到上的窗口
                    createAvatorDialog();// 创建相机或选择本地图片选择的对话框（从下到上）
                } else {// 点击的如果不是最后一个图标，就进入预览界面
                    Intent intent = new Intent(ReplyActivity.this, ViewPagerActivity.class);
                    // 图片地址数组
                    intent.putExtra("images_array",images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex",position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }
        });
    }

    private void InitViews(){
        et_content = (EditText) findViewById(R.id.publish_eva_content_et);
        et_content.addTextChangedListener(new TextWatcher() {
            // Holds the text reported by onTextChanged so that afterTextChanged can measure it.
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text exceeds 100 characters, the character before the cursor is deleted
                // and the cursor moves to the end. For example, typing a 101st character at the
                // end deletes range 100..101 and leaves 100; the setText call runs the watcher
                // again, which now finds no excess.
                int editStart = et_content.getSelectionStart();
                int editEnd = et_content.getSelectionEnd();
                // 判断当前字数是否大于100
                if (temp.length() > MAX_WORD) {
                    s.delete(editStart - 1, editEnd);
                    et_content.setText(s);
                    et_content.setSelection(et_content.getText().toString().length());
                    PromptUtil.showToast(ReplyActivity.this, "不能多于100字");
                }
            }
        });
    }
    /**
     * 创建动画的选择对话框
     */
    public void createAvatorDialog(){
        // The dialog object is reused, but each call inflates a fresh view and binds the three
        // buttons on it to this activity.
        if (dialog == null){
            dialog = new MyDialog(this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();
        btn_take = (Button) view.findViewById(R.id.btn_take);
        btn_choose = (Button) view.findViewById(R.id.btn_choose);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        btn_take.setOnClickListener(this);
        btn_choose.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_take:
                // 创建文件夹
                temp = new File(
                        Environment.getExternalStorageDirectory(), "hunter/");
                // mkdir creates only the last level; the external storage root is expected to
                // exist.
                if (!temp.exists()) { // 如果文件夹不存在
                    temp.mkdir();// 创建文件夹
                }
                // 用户点击了从照相机获取
                tempFile = new File(Environment.getExternalStorageDirectory(), "/hunter/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 1);
                dialog.dismiss();
                break;
            case R.id.btn_choose:
                Intent intent1 = new Intent();
                intent1.setClass(ReplyActivity.this, ImgFileListActivity.class);
                // Request code 7; the picker returns its paths under "files".
                startActivityForResult(intent1, 7);
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_submit:
                // With images, Replay runs from the upload callback once the server has returned
                // its image names; without them, it posts at once with an empty list.
                if (images != null){
                    if (images.size() > 0){
                        toUploadFile();
                    }else {
                        Replay(new ArrayList<String>());
                    }
                }else {
                    Replay(new ArrayList<String>());

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1:// 相机返回
                if (resultCode == RESULT_OK) {
                    // 调用旋转图片的方法
                    new Thread(new Runnable() {
                        // 开启线程
                        public void run() {
                            // 如果临时文件存在并且路径不为空时，进入
                            if (tempFile != null && tempFile.exists()) {
                                // 如果临时文件旋转图片以后返回的是真值时，向handler发送个成功的消息
                                if (ImageUtils.rotateImage(tempFile)) {
                                    mHandler.sendEmptyMessage(CAMERA_SUCCESS);
                                } else {
                                    // 不是真值时，向handler发送个失败的消息
                                    mHandler.sendEmptyMessage(CAMERA_ERROR);
                                }
                            } else {
                                mHandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        }
                    }).start();// 启动线程
                } else {
                    // 将未保存完整的文件删除
                    if (tempFile != null) {
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
                break;
            case 5:// Uri 返回
                // Resolves a content Uri to a file path through the media DATA column, taking the
                // first row.
                if (resultCode == Activity.RESULT_OK && null != intent) {
                    Uri uri = intent.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 查询媒体库
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // 获得图片路径列的索引值
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头
                    cursor.moveToFirst();
                    // 根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    images.add(path);
                    adapter.setList(images);
                }
                break;
            case 6:// Bundle存储结果
                Bundle b1 = intent.getBundleExtra("b");
                // Replaces the whole list with the returned one and shows it through
                // ChooseImageThreeGridViewAdapter with a limit of 9.
                images = b1.getStringArrayList("image");
                gv_show_num.setAdapter(new ChooseImageThreeGridViewAdapter(getApplicationContext(), images, gv_show_num, 9));
                break;
            case 7:// ArrayList<String>存储方式
                if (intent!=null){
                    Bundle extras = intent.getExtras();
                    // Appends returned paths only while the list holds fewer than 9. For example,
                    // with 7 already held and 4 returned, 2 are added and the total is 9.
                    for (int i = 0;i<extras.getStringArrayList("files").size();i++){
                        if (images.size()<9){
                            images.add(extras.getStringArrayList("files").get(i));
                        }
                    }
                    LogUtil.i("返回的图片集合长度为："+images.size());
                    // 通知适配器数据改变
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }



    /**
     * 上传图片到服务器
     */
    private void toUploadFile() {
        // UploadUtil is shared through getInstance; setting the listener here replaces any
        // listener set before.
        UploadUtil uploadUtil = UploadUtil.getInstance();
        PromptUtil.createDialog(this).show();
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadProcess(String name, int uploadSize) {
                LogUtil.d("ReplyActivity", name+"的上传进度："+uploadSize+"%");
                PromptUtil.setProgress(uploadSize + "%");
            }

            @Override
            public void onUploadDone(String responseMsg, int code) {
                // Code 1 means the server answered; a status of "1" in the parsed body sends the
                // reply with the server's image list, and anything else, or any other code, ends
                // with a failure toast.
                switch (code) {
                    case 1:
                        LogUtil.d("UserInfoActivity", responseMsg);
                        Gson gson = new Gson();
                        imageUploadResModel = gson.fromJson(responseMsg, ImageUploadResModel.class);
                        if ("1".equals(imageUploadResModel.getStatus())) {
                            PromptUtil.closeProgressDialog();
                            Replay(imageUploadResModel.getImages());
                        } else {
                            PromptUtil.closeProgressDialog();
                            PromptUtil.showToast(ReplyActivity.this, "回复失败，请稍后再试");
                        }
                        break;
                    default:
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ReplyActivity.this, "回复失败，请稍后再试");
                        break;
                }
            }

            @Override
            public void onUpload(String name, int code) {
                switch (code) {
                    // Code 2 reports a file that was not found before upload.
                    case 2:
                        PromptUtil.showToast(ReplyActivity.this, name+"文件不存在");
                        break;
                    default:
                        break;
                }
            }
        });
        // Form fields for the upload: the file type, the member id and a 150 by 150 size.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("fileType", "t_found_comment_image");
        params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("width", "150");
        params.put("height", "150");
        TreeMap<String, File> paths = new TreeMap<String, File>();
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            LogUtil.d("UserInfoActivity", "上传图片路径为:" + path);
            // Keyed by path, so duplicate paths collapse into one entry and files are ordered by
            // path string rather than by the order they were added.
            paths.put(path, new File(path));
        }
        uploadUtil.uploadFile(URL.PIC_UPLOAD, params, paths);
    }
    /**
     * 回复发现
     */
    protected void Replay(final List<String> imagesList) {
        // The progress dialog is closed in both the response and the error listener.
        PromptUtil.createDialog(ReplyActivity.this).show();
        StringRequest request = new StringRequest(Request.Method.POST, URL.FOUND, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    obj = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null && obj.optInt("status") == 200) {
                    PromptUtil.showToast(ReplyActivity.this, "回复成功");
                    // Result code 1 tells the caller that a reply was posted.
                    setResult(1);
                    finish();
                }else {
                    PromptUtil.showToast(ReplyActivity.this, "回复失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return getParam(imagesList);
            }
        };
        MyApplication.getmQueue().add(request);
    }

    private Map<String, String> getParam(List<String> imagesList) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("foundId",foundId);
        map.put("type",type+"");
        if (type == 2) {
            map.put("commentId",commentId);
            map.put("toId",toId);
        }
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("content", et_content.getText().toString());
        // List.toString gives "[a, b]" and substring strips the brackets, so ["x.jpg", "y.jpg"]
        // becomes "x.jpg, y.jpg"; the branch tests the local images list, not imagesList.
        String s = imagesList.toString();
        if (images.size() > 0){
            map.put("images", s.substring(1, s.length()-1));
        }else {
            map.put("images", "");

        }
        map.put("act", "item_comment");
        return map;
    }

    @Override
    protected void onDestroy() {
        // Dismisses and releases the dialog so its window does not outlive the activity.
        if(dialog!= null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before finishing so the caller receives it;
        // super.onBackPressed then runs as well.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}
