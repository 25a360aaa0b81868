/*
 * Edits an existing hunt listing. onCreate requests its detail with item_detail, initView fills
 * the form, coupon fields, category rows and image-text rows from the response, and the user
 * changes them through pickers and child screens that report back through onActivityResult and
 * takeSuccess. On publish the input is validated and then a chain of asynchronous uploads runs:
 * main images or the video first, then each category image, then each description image, and only
 * the last step of that chain calls PublishSkill, which posts item_update. mediaType, mediaUrl,
 * videoImage, categoryStr, descStr and imageUploadResModel are filled along the way and read by
 * PublishSkill's getParams, while imageType tells takeSuccess which picker has returned.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.Coupon;
import com.jalribex.freetime.hunter.entity.DescriptionEntity;
import com.jalribex.freetime.hunter.entity.ExemptionModel;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.Image;
import com.jalribex.freetime.hunter.entity.ProvinceModel;
import com.jalribex.freetime.hunter.entity.WorkItem;
import com.jalribex.freetime.hunter.events.PublishHunterEvent;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.media.VideoUtils;
import com.jalribex.freetime.hunter.net.JsonUTF8Request;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.BitmapUtil;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.DateUtil;
import com.jalribex.freetime.hunter.utils.ImageUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.MyGridView;
import com.jalribex.freetime.hunter.view.dialog.MyDialog;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HunterEditActivity extends BaseActivity {
    /**
     * These values match the imageType codes that are set before each picker call and tested in
     * takeSuccess: 0 for the main image grid, 1 for a category row, 2 for a local video and 3 for
     * a description row.
     */
    private static final int IMAGE_CATEGORY = 1;
    private static final int IMAGE_DESC = 3;
    private static final int IMAGE_SKILL = 0;
    private static final int VIDEO = 2;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_chuzu_type)
    TextView tv_chuzu_type;
    @Bind(R.id.tv_upload)
    TextView tvUpload;
    @Bind(R.id.ll_uploading)
    LinearLayout llUploading;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_danwei)
    EditText etDanwei;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.tv_no_baoyou)
    TextView tvNoBaoyou;
    @Bind(R.id.gv_take_poto)
    MyGridView gvTakePoto;
    @Bind(R.id.iv_vedio)
    ImageView ivVedio;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.btn_modify_image)
    Button btnModifyImage;

    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.moneyTv)
    EditText moneyTv;
    @Bind(R.id.countTv)
    EditText countTv;
    @Bind(R.id.datePickerViewStart)
    TextView datePickerViewStart;
    @Bind(R.id.datePickerViewEnd)
    TextView datePickerViewEnd;
    @Bind(R.id.typeRadioGroup)
    RadioGroup typeRadioGroup;
    @Bind(R.id.onlyFTFBtn)
    RadioButton onlyFTFBtn;
    @Bind(R.id.canLogisticsBtn)
    RadioButton canLogisticsBtn;
    @Bind(R.id.ll_no_baoyou)
    RelativeLayout ll_no_baoyou;

    @Bind(R.id.ll_details)
    LinearLayout llDetails;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.cb_no_reason)
    CheckBox cbNoReason;
    @Bind(R.id.ll_agreement)
    LinearLayout llAgreement;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.sc_all)
    ScrollView scAll;
    /**
     * One Intent field is reused by every onClick branch that starts another screen, so each
     * branch overwrites it before use.
     */
    private Intent intent;
    private String skillID;
    /**
     * Read from the launching intent; the value 1 makes initEdit lock the price field.
     */
    private int isShooting;
    private HunterEntity hunter;
    Coupon mCoupon = new Coupon();
    /**
     * classId is taken from the loaded detail and can be replaced by the type picker (resultCode
     * 10); cityID is sent as shipmentsCityId and is replaced by the area picker (resultCode 100).
     */
    private String classId, cityID = "320583";
    private String area;
    /**
     * Stays null until the exemption screen returns with request 12; it is handed to that screen
     * on each open and read by getParams once isModifyExemption is set.
     */
    private ArrayList<ProvinceModel> provinceModels;
    /**
     * Starts as the exemption list from the loaded detail and is rebuilt from the chosen provinces
     * when the exemption screen returns; it is passed to that screen so the screen can show the
     * current selection.
     */
    private ArrayList<ExemptionModel> mSelectExemptions = new ArrayList<>();
    /**
     * isModifyExemption becomes true once the exemption screen returns data. After that,
     * PublishSkill builds the exemption fields from provinceModels instead of the loaded detail.
     * isModifySkillImage becomes true after btn_modify_image or btn_choose. After that, images are uploaded and
     * homeImage/skillimage come from upload keys instead of the loaded rawImage values.
     */
    private boolean isModifyExemption, isModifySkillImage;
    /**
     * True when the listing shows a video instead of an image grid; InputOK lets fewer than three
     * images through only while this is set.
     */
    private boolean hasVedio;
    /**
     * Set right before each picker is opened and read by takeSuccess to decide where the returned
     * image or video goes.
     */
    private int imageType;
    private MyDialog dialog;
    /**
     * One UploadTask handles every upload. It is created lazily in the publish branch, and
     * uploadCategoryImage and uploadDescImage use it without a null check, so the chain has to be
     * started from there.
     */
    private UploadTask uploadVedioTask;
    /**
     * Path of a video chosen or recorded on this screen; while it is empty the loaded remote media
     * URL is used for playback and is sent back unchanged on publish.
     */
    private String VedioUrlLocal;
    /**
     * Directory where the video thumbnail is written as fileName + ".png"; the publish branch
     * uploads that same file.
     */
    private String VedioUrlLocalDir;
    /**
     * Millisecond timestamp string, used both as the thumbnail's file name and as its upload key
     * under the t_skill/ prefix.
     */
    private String fileName;
    private String mediaType;
    private String mediaUrl;
    private String videoImage;
    /**
     * Upload keys of the main images in the order the images were listed: index 0 becomes
     * homeImage and the rest become skillimage.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();

    /**
     * Built at the end of the upload chain as ";"-prefixed entries; PublishSkill calls toString on
     * both, so they must be set before it runs.
     */
    private StringBuilder categoryStr, descStr;
    /**
     * totalAmount is the sum of the category quantities computed by isCategoryOk; the two indexes
     * count the extra category rows and description rows beyond the first.
     */
    private int totalAmount, currentCategoryIndex, currentDescIndex;
    /**
     * The row whose image picker is open; takeSuccess writes the picked path into this row's tag,
     * which is where the validation and upload steps later look for the image.
     */
    private LinearLayout llCurrentLineView;
    private ImageView currentImageView;
    private ImageView currentCategoryImageView;
    /**
     * categoryImages runs parallel to categories and descImages runs parallel to descriptions;
     * isCategoryOk rebuilds all four from the views on every publish attempt.
     */
    private List<String> categoryImages = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private List<String> descImages = new ArrayList<>();
    private List<DescriptionEntity> descriptions = new ArrayList<>();
    /**
     * Paths or URLs shown in the main grid; the adapter was built over this list, so adding to it
     * and calling notifyDataSetChanged refreshes the grid.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ChooseImageThreeGridViewAdapter mAdapter;
    private File tempFile;
    private Handler handler = new Handler();
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;

    /**
     * Delivers the camera rotation result back onto the main thread: message 11 (CAMERA_SUCCESS)
     * appends tempFile to the grid, and any other code, such as CAMERA_ERROR, changes nothing.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                images.add(tempFile.getAbsolutePath());
                mAdapter.setList(images);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no skillID extra, the fixed fallback id is used, so InputOK's empty check on
        // skillID never fails here.
        skillID = getIntent().getStringExtra("skillID");
        isShooting = getIntent().getIntExtra("isShooting", 0);
        if (TextUtils.isEmpty(skillID)) {
            skillID = "8808";
        }
        // The agreement row is hidden and publish is enabled from the start, because cbAgree's
        // listener only changes the button when the box is toggled.
        llAgreement.setVisibility(View.GONE);
        btnPublish.setText("确认修改");
        btnPublish.setEnabled(true);
        btnModifyImage.setVisibility(View.VISIBLE);
        // This first adapter allows up to 9 selectable images; initView replaces it once the
        // detail arrives.
        mAdapter = new ChooseImageThreeGridViewAdapter(HunterEditActivity.this, images, gvTakePoto, 9, true);
        gvTakePoto.setAdapter(mAdapter);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at index images.size(), one past the last image, opens the picker dialog;
                // any other position opens the image viewer at that index with request code 6.
                if (images.size() == position) {
                    if (isFinishing()) {
                        return;
                    }
                    createAvatorDialog();
                } else {
                    Intent intent = new Intent(HunterEditActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivityForResult(intent, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }

            }
        });
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnPublish.setEnabled(true);
                    btnPublish.setClickable(true);
                } else {
                    btnPublish.setEnabled(false);
                    btnPublish.setClickable(false);
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of the 500 characters remain; for example, 120 typed characters
                // show 380.
                tvLeft.setText("还可输入" + (500 - s.length()) + "字");
            }
        });
        // getDetail only queues the request, so initTypeGroup registers its listener before the
        // response arrives, and the typeRadioGroup.check call in initView then triggers that
        // listener.
        getDetail();
        initTypeGroup();
    }

    /**
     * Shows the exemption row only when shipping is allowed; choosing the face-to-face-only option
     * hides it.
     */
    private void initTypeGroup() {
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.onlyFTFBtn) {
                    ll_no_baoyou.setVisibility(View.GONE);
                } else {
                    ll_no_baoyou.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation, and finish runs only from the dialog's confirm
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog("确定要退出修改吗？", "确定", new DialogViewClickListener() {
                @Override
                public void OnClickListener(int which) {
                    finish();
                }
            });
        }
        return false;
    }

    /**
     * Shows a progress dialog and requests the listing detail with GET, sending the skill id, the
     * stored member id and the stored coordinates as query parameters.
     */
    private void getDetail() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("skillId", skillID);
        map.put("version", "V5");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("lng", CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        map.put("lat", CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        map.put("act", "item_detail");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        // On status 200 the whole response is parsed into hunter and initView
                        // fills the form; any other status shows the server message and closes the
                        // screen.
                        if (response.optInt("status") == 200) {
                            Gson gson = new Gson();
                            hunter = gson.fromJson(response.toString(), HunterEntity.class);
                            Log.e("item_add", response.toString());
                            List<ExemptionModel> list = hunter.getSkillDetail().getExemptionList();
                            // The loaded exemptions are copied into mSelectExemptions so the
                            // exemption screen opens with the current selection; a null list
                            // leaves it empty.
                            mSelectExemptions.clear();
                            if (list != null) {
                                mSelectExemptions.addAll(list);
                            }
                            initView();
                        } else {
                            PromptUtil.showDialog(HunterEditActivity.this, response.optString("message"));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress dialog closes but hunter stays null and initView
                // is not called, so the form stays empty.
                PromptUtil.showToast(HunterEditActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);
    }

    private void initCoupon(HunterEntity.HunterDetail detail) {
        // a hunt without a coupon gets an empty one, which the date and amount checks read
        mCoupon = detail.getCoupon() != null ? detail.getCoupon() : new Coupon();
        // Zero amounts or quantities and empty dates leave their fields blank, which isHasCoupon
        // then treats as not filled in.
        if (mCoupon != null) {
            if (mCoupon.getAmount() > 0) {
                moneyTv.setText(String.valueOf(mCoupon.getAmount()));
            }
            if (mCoupon.getTotalQty() > 0) {
                countTv.setText(String.valueOf(mCoupon.getTotalQty()));
            }
            if (!TextUtils.isEmpty(mCoupon.getStartDate())) {
                datePickerViewStart.setText(mCoupon.getStartDate());
            }
            if (!TextUtils.isEmpty(mCoupon.getEndDate())) {
                datePickerViewEnd.setText(mCoupon.getEndDate());
            }
        }
    }

    /**
     * Must run after initCoupon: the amount field is locked only if initCoupon already wrote a
     * loaded amount into it.
     */
    private void initEdit() {
        if(isShooting==1){
            // Removing the key listener makes the price read-only, and a tap then only shows a
            // message.
            etPrice.setKeyListener(null);
            etPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptUtil.showDialog(HunterEditActivity.this,"该商品已有正在进行中的赛场暂不能修改价格");
                }
            });
        }
        if (isHave(moneyTv.getText().toString()) ) {
            moneyTv.setKeyListener(null);
        }
    }

    /**
     * Fills the form from hunter, doing nothing if no detail was parsed; the coupon and lock setup
     * has to run before the other fields are filled.
     */
    private void initView() {
        if (hunter == null) {
            return;
        }
        // isOnlyDoor 1 selects the face-to-face-only option and hides the exemption row; any other
        // value leaves the radio group as it is and shows the row.
        if (hunter.getSkillDetail().getIsOnlyDoor() == 1) {
            ll_no_baoyou.setVisibility(View.GONE);
            typeRadioGroup.check(R.id.onlyFTFBtn);
        } else {
            ll_no_baoyou.setVisibility(View.VISIBLE);
        }
        classId = hunter.getSkillDetail().classId;
        HunterEntity.HunterDetail detail = hunter.getSkillDetail();
        initCoupon(detail);
        initEdit();
        tv_chuzu_type.setText(detail.getParentClassName() + "-" + detail.getClassName());
        etTitle.setText(detail.getTitle());
        etContent.setText(detail.getContent());
        // With no media URL the listing is in image mode: the loaded image URLs fill the grid, and
        // the adapter is rebuilt with its maximum set to that count and selection off, so no
        // images can be added until btn_modify_image is tapped.
        if (TextUtils.isEmpty(hunter.getMediaUrl())) {
            for (Image image : hunter.getImages()) {
                images.add(image.getImage());
            }
            mAdapter = new ChooseImageThreeGridViewAdapter(HunterEditActivity.this, images, gvTakePoto, images.size(), false);
            gvTakePoto.setAdapter(mAdapter);
            btnModifyImage.setVisibility(View.VISIBLE);
        } else {
            // In video mode the first loaded image is used as the thumbnail if one exists;
            // otherwise a frame is taken from the remote video URL.
            rlVedio.setVisibility(View.VISIBLE);
            hasVedio = true;
            btnModifyImage.setVisibility(View.GONE);
            if (hunter.getImages() != null && hunter.getImages().size() > 0) {
                Glide.with(HunterEditActivity.this).load(hunter.getImages().get(0).getImage()).into(ivVedio);
            } else {
                ivVedio.setImageBitmap(VideoUtils.getVideoThumbnail(hunter.getMediaUrl()));
            }
        }
        // One row is added per loaded category, and the counter ends at count minus one; for
        // example, 3 rows leave currentCategoryIndex at 2, so every row's delete button can act.
        if (detail.getCategoryList() != null && detail.getCategoryList().size() > 0) {
            for (int i = 0; i < detail.getCategoryList().size(); i++) {
                Category category = detail.getCategoryList().get(i);

                setCategoryView(category);
            }
            currentCategoryIndex = detail.getCategoryList().size() - 1;
        }
        tvLocation.setText(detail.getAddress());
        etDanwei.setText(detail.getUnit());
        if (!TextUtils.isEmpty(detail.exemption)) {
            // The stored exemption string is separated by ";"; for display each separator becomes
            // a space.
            tvNoBaoyou.setText(detail.exemption.replace(";", " "));
        } else {
            tvNoBaoyou.setText("");
        }
        etPrice.setText(String.valueOf(detail.skillPrice));
        List<DescriptionEntity> loadedDescriptions = detail.getSkillDescrption();
        // A null description list becomes an empty one and adds no rows, while an empty non-null
        // list adds one blank row for the user to fill in.
        descriptions = loadedDescriptions != null ? loadedDescriptions : new ArrayList<DescriptionEntity>();
        if (loadedDescriptions != null) {
            if (descriptions.size() > 0) {
                currentDescIndex = descriptions.size() - 1;
                for (int i = 0; i < descriptions.size(); i++) {
                    DescriptionEntity entity = descriptions.get(i);
                    setImageTextView(entity);
                }
            } else {
                addImageTextView();
            }

        }
    }

    /**
     * Builds the bottom picker dialog once and reuses it; its four buttons go to this activity's
     * onClick, where they are handled next to the bound views.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
            view.findViewById(R.id.btn_vedio).setOnClickListener(this);
            view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            view.findViewById(R.id.btn_choose).setOnClickListener(this);
            view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
            dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialog.show();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_hunter_edit);
        setTitle("修改猎物信息");
    }


    /**
     * Checks run in order and stop at the first failure with a prompt; for example, 2 images and
     * no video fails the image check.
     */
    private boolean InputOK() {
        if (TextUtils.isEmpty(skillID)) {
            PromptUtil.showDialog(this, "请选择发布类型");
            return false;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            PromptUtil.showDialog(this, "请输入标题");
            return false;
        }

        if (TextUtils.isEmpty(etContent.getText().toString())) {
            PromptUtil.showDialog(this, "请输入内容");
            return false;
        }

        if (images.size() < 3 && !hasVedio) {
            PromptUtil.showDialog(this, "请至少上传3张图片");
            return false;
        }

        if (TextUtils.isEmpty(etDanwei.getText().toString())) {
            PromptUtil.showDialog(this, "请输入单位");
            return false;
        }
        if (TextUtils.isEmpty(etDanwei.getText().toString())) {
            PromptUtil.showDialog(this, "请输入单位");
            return false;
        }
        return true;
    }

    /**
     * A positive result from caculateDayFromToday is rejected with a prompt; any other date is
     * written into the given view as yyyy-MM-dd, the format isHasCoupon parses back.
     */
    public void showTimepicker(final TextView view) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dateToString = DateUtil.DateToString(date, "yyyy-MM-dd");
                if (DateUtil.caculateDayFromToday(date) > 0) {
                    PromptUtil.showDialog(HunterEditActivity.this, "不能选择过去日期");
                } else {
                    view.setText(dateToString);
                }
            }
        }).build();
        pvTime.show(view);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.ll_type, R.id.iv_vedio, R.id.iv_del_vedio, R.id.rl_vedio, R.id.tv_agree,
            R.id.btn_publish, R.id.tv_add, R.id.ll_no_baoyou, R.id.ll_area, R.id.btn_modify_image,
            R.id.tv_add_category, R.id.datePickerViewEnd, R.id.datePickerViewStart, R.id.moneyTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify_image:
                // The grid is reset to an empty, selectable list with a maximum of 9, and
                // isModifySkillImage makes publish upload the new images instead of reusing the
                // loaded ones.
                if (mAdapter == null) {
                    return;
                }
                if (images == null) {
                    images = new ArrayList<>();
                } else {
                    images.clear();
                }
                mAdapter.setMaxNum(9);
                mAdapter.setSelect(true);
                mAdapter.notifyDataSetChanged();
                btnModifyImage.setVisibility(View.GONE);
                imageType = 0;
                isModifySkillImage = true;
                // Quality compression is off and the largest side is capped at 720 pixels; up to 9
                // images can be picked in one go.
                CompressConfig config = new CompressConfig.Builder().enableQualityCompress(false).setMaxPixel(720).create();
                getTakePhoto().onEnableCompress(config, true).onPickMultiple(9);
                break;
            case R.id.moneyTv:
                // The amount field is locked in initEdit; this only explains the lock, and only
                // when the loaded coupon has both an amount and received copies.
                if (mCoupon.getAmount() != 0 && mCoupon.getReceiveQty() != 0) {
                    PromptUtil.showDialog(this, "不可以修改现金券面额");
                }
                break;
            case R.id.datePickerViewEnd:
                CommonUtils.hide(this);
                showTimepicker(datePickerViewEnd);
                break;
            case R.id.datePickerViewStart:
                CommonUtils.hide(this);
                // The start date can be picked only if the loaded coupon had none; an existing
                // start date stays fixed.
                if (TextUtils.isEmpty(mCoupon.getStartDate())) {
                    showTimepicker(datePickerViewStart);
                } else {
                    PromptUtil.showDialog(this, "不可以修改开始时间");
                }
                break;

            case R.id.ll_no_baoyou:
                // Request code 12 is the one onActivityResult checks to read the chosen provinces
                // back; provinceModels is null on the first open.
                intent = new Intent(this, NoBaoyouActivity.class);
                intent.putExtra("provinceModels", provinceModels);
                intent.putExtra("mSelectModels", mSelectExemptions);
                startActivityForResult(intent, 12);
                break;
            case R.id.iv_del_vedio:
                // Hides the video and shows the grid again; with hasVedio false, InputOK again
                // requires at least three images.
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_vedio:
                intent = new Intent(this, PlayActivity.class);
                if (TextUtils.isEmpty(VedioUrlLocal) && TextUtils.isEmpty(hunter.getMediaUrl())) {
                    PromptUtil.showDialog(this, "视频不存在");
                    return;
                }
                // A video picked or recorded on this screen takes priority over the loaded remote
                // one for playback.
                if (TextUtils.isEmpty(VedioUrlLocal) && !TextUtils.isEmpty(hunter.getMediaUrl())) {
                    intent.putExtra("path", hunter.getMediaUrl());
                } else if (!TextUtils.isEmpty(VedioUrlLocal)) {
                    intent.putExtra("path", VedioUrlLocal);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            case R.id.btn_vedio_local:
                // imageType 2 makes takeSuccess treat the returned item as a video.
                getTakePhoto().onPickVideo();
                imageType = 2;
                dialog.dismiss();
                break;
            case R.id.btn_choose:
                imageType = 0;
                isModifySkillImage = true;
                config = new CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(1080).create();
                // Only the free slots are offered; for example, with 4 images already in the grid
                // the picker allows 5 more, and this path compresses quality with a 1080-pixel
                // cap.
                getTakePhoto().onEnableCompress(config, true).onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.ll_type:
                // The type picker answers with resultCode 10, and onActivityResult reads the new
                // classId from that result.
                intent = new Intent(this, SkillItemActivity.class);
                intent.putExtra("type", String.valueOf(5));
                this.startActivityForResult(intent, 110);
                break;
            case R.id.ll_area:
                // The area picker answers with resultCode 100, carrying the area text and the city
                // id.
                intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("cityType", 1);
                this.startActivityForResult(intent, 100);
                break;
            case R.id.btn_back:
                showDialog("确定要退出修改吗？", "确定", new DialogViewClickListener() {
                    @Override
                    public void OnClickListener(int which) {
                        finish();
                    }
                });
                break;

            case R.id.btn_publish:
                if (!CommonUtils.isLogin()) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Order matters: isCategoryOk rebuilds the category and description lists and
                    // totalAmount, which isHasCoupon's quantity check and the upload chain then
                    // read.
                    if (InputOK() && isCategoryOk()&&isHasCoupon()) {
                        // The button stays disabled until setErrorView or PublishSkill's response
                        // turns it back on, which prevents a second publish while uploads are
                        // running.
                        btnPublish.setEnabled(false);
                        if (images == null || images.size() == 0) {
                            if (hasVedio && !TextUtils.isEmpty(VedioUrlLocal)) {
                                tvUpload.setText("正在发布……");
                                llUploading.setVisibility(View.VISIBLE);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scAll.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                if (uploadVedioTask == null) {
                                    uploadVedioTask = new UploadTask(this);
                                }
                                LogUtil.i(VedioUrlLocal + "--------");

                                // A new local video uploads its saved thumbnail first, under the
                                // key fileName in t_skill/, and then the video itself; only after
                                // both succeed does the category chain start.
                                uploadVedioTask.UploadImage("t_skill/", fileName, VedioUrlLocalDir + "/" + fileName + ".png", new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                        LogUtil.i("缩略图上传成功地址:----------" + putObjectRequest.getObjectKey());
                                        uploadVedioTask.UploadVedio(VedioUrlLocal, new UploadTask.OnUploadCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                                LogUtil.i("视频上传成功地址:" + putObjectRequest.getObjectKey());
                                                mediaType = "2";
                                                mediaUrl = putObjectRequest.getObjectKey();
                                                // videoImage is built from the same prefix and
                                                // fileName used for the thumbnail upload, not read
                                                // from the upload result.
                                                videoImage ="t_skill/"+fileName+".png";
                                                // isCategoryOk has already ensured at least one
                                                // category with an image, so index 0 exists here.
                                                uploadCategoryImage(categoryImages.get(0),0,categoryImages.size());
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                                PromptUtil.closeProgressDialog();
                                                setErrorView();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                        setErrorView();
                                    }
                                });
                            } else if (hasVedio) {
                                // The loaded video is kept: its URL and thumbnail go back as
                                // they came.
                                mediaType = "2";
                                mediaUrl = hunter.getMediaUrl();
                                // The loaded first image's raw value serves as the video
                                // thumbnail; an empty list gives an empty string.
                                videoImage = hunter.getImages() != null && hunter.getImages().size() > 0 ? hunter.getImages().get(0).rawImage : "";
                                // The upload task is still needed, because the category and
                                // description chain uses it even when no media is uploaded.
                                if (uploadVedioTask == null) {
                                    uploadVedioTask = new UploadTask(this);
                                }
                                uploadCategoryImage(categoryImages.get(0),0,categoryImages.size());
                            } else {
                                mediaType = "1";
                                mediaUrl = "";
                                videoImage = "";
                                PublishSkill();
                            }
                        } else {
                            // Images are in the grid: the upload banner is shown, and scrolling to
                            // the top is posted so that it runs after the layout change.
                            tvUpload.setText("正在发布...");
                            llUploading.setVisibility(View.VISIBLE);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }
                            if (isModifySkillImage) {
                                LogUtil.i("" + images.size());
                                imageUploadResModel.clear();
                                // the first image is uploaded alone, the rest in one batch
                                uploadVedioTask.UploadImage("t_skill/", "" + new Date().getTime(), images.get(0), new UploadTask.OnUploadCallBack() {
                                    @Override
                                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                        // This first key always lands at index 0, which getParams
                                        // sends as homeImage.
                                        imageUploadResModel.add(putObjectRequest.getObjectKey());
                                        ArrayList<String> paths = new ArrayList<String>();
                                        for (int i = 1; i < images.size(); i++) {
                                            paths.add(images.get(i));
                                        }
                                        // The batch callback returns all remaining keys at once;
                                        // they are appended after the first key in the order the
                                        // images were listed.
                                        uploadVedioTask.UploadImages("t_skill/", paths, new UploadTask.OnUploadImagesCallBack() {
                                            @Override
                                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, List<String> keys) {
                                                imageUploadResModel.addAll(keys);
                                                mediaType = "1";
                                                mediaUrl = "";
                                                videoImage = "";
                                                uploadCategoryImage(categoryImages.get(0),0,categoryImages.size());
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                                setErrorView();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                                        setErrorView();
                                    }
                                });
                            } else {
                                // The loaded images are kept, so getParams reads their raw values
                                // from hunter instead of imageUploadResModel.
                                mediaType = "1";
                                mediaUrl = "";
                                videoImage = "";
                                uploadCategoryImage(categoryImages.get(0),0,categoryImages.size());
                            }
                        }
                    }
                }
                break;
            case R.id.tv_add:
                // The counter goes up before the row is built, so the new row's delete button is
                // shown, because addImageTextView checks for a non-zero index.
                currentDescIndex++;
                addImageTextView();
                break;
            case R.id.tv_add_category:
                currentCategoryIndex++;
                addCategoryView();
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", MyApplication.getInstance().getProtocol().getReleaseProtocol());
                startActivity(intent);
                break;
        }
    }

    /**
     * Walks descImages one position at a time, each step starting the next from its callback, so
     * the uploads run one after another. A path that exists as a local file is uploaded and its
     * key replaces entity.image; any other value, such as a loaded raw image, is used as it is. At
     * the last position descStr is built and PublishSkill is called; for example, total 2 with a
     * local file at 0 and a loaded value at 1 makes one upload and then publishes.
     */
    private void uploadDescImage(final String url, final int position,final int total) {
        File file=new File(url);
        if(file.exists()){
        uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), url, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                DescriptionEntity entity=descriptions.get(position);
                entity.image=putObjectRequest.getObjectKey();
                if(position==total-1){
                    // Each entry is added as ";" followed by the entity's toString, so two entries
                    // give ";e1;e2".
                    descStr=new StringBuilder();
                    for(int i= 0;i<descriptions.size();i++){
                        DescriptionEntity entity1= descriptions.get(i);
                        descStr.append(";").append(entity1.toString());
                    }
                    PublishSkill();
                }else {
                    uploadDescImage(descImages.get(position+1),position+1,total);
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                // Any failed upload stops the chain, so PublishSkill is never reached on this
                // attempt.
                PromptUtil.closeProgressDialog();
                setErrorView();
            }
        });
        }else{
            DescriptionEntity entity=descriptions.get(position);
            entity.image=descImages.get(position);
            if(position==total-1){
                descStr=new StringBuilder();
                for(int i= 0;i<descriptions.size();i++){
                    DescriptionEntity entity1= descriptions.get(i);
                    descStr.append(";").append(entity1.toString());
                }
                PublishSkill();
            }else {
                uploadDescImage(descImages.get(position+1),position+1,total);
            }
        }
    }

    /**
     * Same pattern as uploadDescImage for category images; when the last category is done it
     * builds categoryStr from toHunterString and starts the description chain at position 0.
     * isCategoryOk only lets publishing through when every kept category row had an image tag, so
     * categories and categoryImages line up index by index.
     */
    private void uploadCategoryImage(final String url, final int position, final int total) {
        File file=new File(url);
        if(file.exists()){
            uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), url, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    Category category=categories.get(position);
                    category.setImage(putObjectRequest.getObjectKey());
                    if(position==total-1){
                        categoryStr=new StringBuilder();
                        for(int i= 0;i<categories.size();i++){
                            Category category1= categories.get(i);
                            categoryStr.append(";").append(category1.toHunterString());
                        }
                        uploadDescImage(descImages.get(0),0,descImages.size());
                    }else{
                        uploadCategoryImage(categoryImages.get(position+1),position+1,total);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    PromptUtil.closeProgressDialog();
                    setErrorView();
                }
            });
        }else {
            Category category=categories.get(position);
            // A value that is not a local file is taken as an already stored image and copied into
            // the category unchanged.
            category.setImage(categoryImages.get(position));
            if(position==total-1){
                categoryStr=new StringBuilder();
                for(int i= 0;i<categories.size();i++){
                    Category category1= categories.get(i);
                    categoryStr.append(";").append(category1.toHunterString());
                }
                uploadDescImage(descImages.get(0),0,descImages.size());
            }else{
                uploadCategoryImage(categoryImages.get(position+1),position+1,total);
            }
        }
    }

    /**
     * Builds one description row from a loaded entity: Glide shows entity.image, while the row tag
     * holds rawImage, the value sent back unless the user picks a new image. The title and content
     * fields are read as children 1 and 2 of the row, both here and in isCategoryOk, so the order
     * of the layout's children matters.
     */
    private void setImageTextView(DescriptionEntity entity) {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_detail_item, null, true);
        final ImageView deleteView = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        deleteView.setTag(R.id.view, llCurrentView);
        deleteView.setTag(R.id.index, currentDescIndex);
        deleteView.setVisibility(View.VISIBLE);
        final ImageView imageView = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText titleEdit = (EditText) llCurrentView.getChildAt(1);
        EditText contentEdit = (EditText) llCurrentView.getChildAt(2);
        // Limits the content field to 100 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        Glide.with(HunterEditActivity.this).load(entity.image).into(imageView);
        llCurrentView.setTag(entity.rawImage);
        titleEdit.setText(entity.title);
        contentEdit.setText(entity.content);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                // imageType 3 sends the single picked image to takeSuccess's description branch,
                // which writes the path into this row's tag.
                imageType = 3;
                CompressConfig config = new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create();
                getTakePhoto().onEnableCompress(config, true).onPickMultiple(1);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does nothing while the counter is 0; otherwise it removes the row view
                // and lowers the counter.
                if (currentDescIndex != 0) {
                    View view = (View) v.getTag(R.id.view);
                    llDetails.removeView(view);
                    descriptions.remove(v.getTag(R.id.index));
                    descImages.remove(v.getTag(R.id.index));
                    currentDescIndex--;
                }
            }
        });
        llDetails.addView(llCurrentView);
    }
    /**
     * Adds a blank description row with no tag. isCategoryOk skips a row until an image has been
     * picked for it, whatever text it holds.
     */
    private void addImageTextView() {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_detail_item, null, true);
        final ImageView deleteView = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        // The delete button is shown only when the counter is non-zero, so the first blank row
        // cannot be removed.
        if (currentDescIndex != 0) {
            deleteView.setTag(R.id.view, llCurrentView);
            deleteView.setTag(R.id.index, currentDescIndex);
            deleteView.setVisibility(View.VISIBLE);
        }
        final ImageView imageView = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText contentEdit = (EditText) llCurrentView.getChildAt(2);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                imageType = 3;
                CompressConfig config = new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create();
                getTakePhoto().onEnableCompress(config, true).onPickMultiple(1);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentDescIndex != 0) {
                    View view = (View) v.getTag(R.id.view);
                    llDetails.removeView(view);
                    currentDescIndex--;
                }
            }
        });
        llDetails.addView(llCurrentView);
    }

    /**
     * Adds a blank category row; it counts for validation only after both name and quantity are
     * filled, and the image tag is required to pass.
     */
    private void addCategoryView() {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_category_item, null, true);
        final ImageView imageView = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        final ImageView deleteView = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        deleteView.setTag(R.id.view, llCurrentView);
        deleteView.setTag(R.id.index, currentDescIndex);
        deleteView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCategoryImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                imageType = 1;
                // Unlike the other row pickers, this one is opened without a compress config.
                getTakePhoto().onPickMultiple(1);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCategoryIndex != 0) {
                    View view = (View) v.getTag(R.id.view);
                    llCategory.removeView(view);
                    currentCategoryIndex--;
                }
            }
        });
        llCategory.addView(llCurrentView);
    }

    /**
     * Builds one category row from a loaded category: Glide shows the display image, while the row
     * tag holds the raw value that is sent back unless a new image is picked.
     */
    private void setCategoryView(Category category) {
        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_category_item, null, true);
        final ImageView deleteView = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        deleteView.setTag(R.id.view, llCurrentView);
        deleteView.setTag(R.id.index, currentDescIndex);
        deleteView.setVisibility(View.VISIBLE);
        final ImageView imageView = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        final EditText categoryEdit = (EditText) llCurrentView.findViewById(R.id.et_category);
        final EditText numEdit = (EditText) llCurrentView.findViewById(R.id.et_num);
        Glide.with(HunterEditActivity.this).load(category.getImage()).into(imageView);
        llCurrentView.setTag(category.getRawImage());
        categoryEdit.setText(category.getCategory());
        // Quantity is written as text, and isCategoryOk parses it back with Integer.parseInt.
        numEdit.setText(String.valueOf(category.getNum()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCategoryImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                imageType = 1;
                CompressConfig config = new CompressConfig.Builder().enablePixelCompress(false).setMaxPixel(720).create();
                getTakePhoto().onEnableCompress(config, true).onPickMultiple(1);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCategoryIndex != 0) {
                    View view = (View) v.getTag(R.id.view);
                    llCategory.removeView(view);
                    categories.remove(v.getTag(R.id.index));
                    categoryImages.remove(v.getTag(R.id.index));
                    currentCategoryIndex--;
                }
            }
        });
        llCategory.addView(llCurrentView);
    }

    /**
     * POSTs the edited listing as form parameters. Status 200 shows a success toast, posts
     * PublishHunterEvent on the event bus and closes the screen; another status with a message
     * hides the banner and shows the message; an unparsable body, a missing message or a network
     * error goes to setErrorView.
     */
    private void PublishSkill() {
        StringRequest request = new StringRequest(Request.Method.POST, URL.SKILL, new Response.Listener<String>() {
            private JSONObject obj;

            @Override
            public void onResponse(String s) {
                PromptUtil.closeProgressDialog();
                LogUtil.i(s.toString());
                // Re-enabled on every response so the user can retry after a rejected update.
                btnPublish.setEnabled(true);
                try {
                    obj = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorView();
                    return;
                }
                if (obj.optInt("status") == 200) {
                    PromptUtil.showToast(HunterEditActivity.this, "修改成功");
                    EventBus.getDefault().post(new PublishHunterEvent());
                    finish();
                } else {
                    String msg = obj.optString("message");
                    if (TextUtils.isEmpty(msg)) {
                        setErrorView();
                    } else {
                        llUploading.setVisibility(View.GONE);
                        showDialog(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptUtil.closeProgressDialog();
                setErrorView();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("skillId", skillID);
                params.put("content", etContent.getText().toString());
                params.put("version", "V4");
                params.put("type", "5");
                params.put("industryId", classId);
                params.put("title", etTitle.getText().toString());
                // The saved home city code is sent as cityId, or "0" when none is stored.
                String city = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
                if (TextUtils.isEmpty(city)) {
                    city = "0";
                }
                params.put("cityId",city);
                params.put("shipmentsCityId", cityID);
                params.put("mediaType", mediaType);
                params.put("mediaUrl", mediaUrl);
                // descStr and categoryStr come from the end of the upload chain; in the branch
                // that calls PublishSkill directly, they keep whatever value they last had.
                params.put("description", descStr.toString());
                params.put("categorys", categoryStr.toString());
                params.put("unit", etDanwei.getText().toString());
                // totalAmount comes from the last isCategoryOk run; for example, rows of 5 and 3
                // give 8.
                params.put("putawayNum", String.valueOf(totalAmount));
                params.put("isOnlyDoor", onlyFTFBtn.isChecked() ? "1" : "0");

                if (isModifySkillImage) {
                    if (images.size() > 0) {
                        // With new images the first upload key becomes homeImage; with an empty
                        // grid, which means video mode, the video thumbnail key is used instead.
                        params.put("homeImage", imageUploadResModel.get(0));
                    } else {
                        params.put("homeImage", videoImage);
                    }
                    if ("1".equals(mediaType)) {
                        List<String> listimage = new ArrayList<String>();
                        for (int i = 1; i < imageUploadResModel.size(); i++) {
                            listimage.add(imageUploadResModel.get(i));
                        }
                        // The list's toString with its brackets cut off gives a comma-and-space
                        // separated string; for example, [k1, k2] becomes "k1, k2" and an empty
                        // list becomes "".
                        String skillimage = listimage.toString();
                        skillimage = skillimage.substring(1, skillimage.length() - 1);
                        params.put("skillimage", skillimage);
                    } else {
                        params.put("skillimage", "");
                    }
                } else {
                    if (images.size() > 0) {
                        // Images were not changed, so the loaded raw values are sent back: the
                        // first as homeImage and the others as skillimage.
                        params.put("homeImage", hunter.getImages().get(0).rawImage);
                    } else {
                        params.put("homeImage", videoImage);
                    }
                    String skillimage;
                    List<String> listimage = new ArrayList<String>();
                    for (int i = 1; i < hunter.getImages().size(); i++) {
                        listimage.add(hunter.getImages().get(i).rawImage);
                    }
                    skillimage = listimage.toString();
                    skillimage = skillimage.substring(1, skillimage.length() - 1);
                    params.put("skillimage", skillimage);
                }
                if (isModifyExemption) {
                    // Built from the chosen provinces: names end with ";" while ids and fees start
                    // with it, so chosen A and B give "A;B;", ";idA;idB" and ";feeA;feeB".
                    StringBuffer area = new StringBuffer();
                    StringBuffer areaId = new StringBuffer();
                    StringBuffer areaFee = new StringBuffer();
                    for (ProvinceModel model : provinceModels) {
                        if (model.isChoosed()) {
                            area.append(model.getName()+";");
                            areaFee.append(";"+model.getInputStr());
                            areaId.append(";"+model.getId());
                        }
                    }
                    // Face-to-face-only sends an empty exemption text, but the ids and fees are
                    // sent either way.
                    params.put("exemption",onlyFTFBtn.isChecked()?"":area.toString());
                    params.put("exemptionId",areaId.toString());
                    params.put("expressFeeArr",areaFee.toString());
                } else {
                    // Exemptions were not edited, so the loaded text and ids are sent, with fees
                    // rebuilt as ";"-prefixed entries from the loaded list.
                    params.put("exemption", onlyFTFBtn.isChecked() ? "" : hunter.getSkillDetail().exemption);
                    params.put("exemptionId",hunter.getSkillDetail().getExemptionId());
                    StringBuffer stringBuffer=new StringBuffer();
                    if (hunter.getSkillDetail().getExemptionList() != null) {
                        for(ExemptionModel model:hunter.getSkillDetail().getExemptionList()){
                            stringBuffer.append(";"+model.getAreaFee());
                        }
                    }
                    params.put("expressFeeArr",stringBuffer.toString());
                }

                // Coupon fields are sent as typed; isHasCoupon has already accepted either all
                // four blank or all four valid.
                params.put("amount", moneyTv.getText().toString());
                params.put("totalQty", countTv.getText().toString());
                params.put("startDate", datePickerViewStart.getText().toString());
                params.put("endDate", datePickerViewEnd.getText().toString());
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                params.put("price", etPrice.getText().toString());
                params.put("act", "item_update");
                Log.e("item_add", params.toString());
                return params;
            }
        };
        MyApplication.getmQueue().add(request);
    }
    private boolean isHave(String money){
        // A lone "." counts as empty, so the Float.parseFloat calls in isHasCoupon only see values
        // with at least one other character.
        return !TextUtils.isEmpty(money) && !".".equals(money);
    }
    /**
     * All four fields blank means no coupon and passes. Some blank but not all fails as
     * incomplete. The remaining checks: amount greater than 0 and not above the price; count not
     * above totalAmount; end not before start; count not below the loaded total; end not before
     * the loaded end. An empty price fails, and a lone "." counts as empty.
     */
    public boolean isHasCoupon(){
        String money=moneyTv.getText().toString();
        String count=countTv.getText().toString();
        String StartDate=datePickerViewStart.getText().toString();
        String endDate=datePickerViewEnd.getText().toString();
        // All four fields absent means no coupon and passes; if only some are absent, the coupon
        // is incomplete and fails.
        if(!isHave(money)&&!isHave(count)&&!isHave(StartDate)&&!isHave(endDate)){
            return true;
        }else if(!isHave(money)||!isHave(count)||!isHave(StartDate)||!isHave(endDate)){
            PromptUtil.showDialog(this,"现金券信息填写不完整");
            return false;
        }
        if(isHave(money)){
            if(Float.parseFloat(money)<=0){
                PromptUtil.showDialog(this,"请设置面额大于0的现金券");
                return false;
            }
        }
        if(isHave(money)){
            if(!isHave(etPrice.getText().toString())){
                PromptUtil.showDialog(this,"请输入单价");
                return false;
            }
            // For example, an amount of 20 with a price of 15 fails.
            if(Float.parseFloat(money)>Float.parseFloat(etPrice.getText().toString())){
                PromptUtil.showDialog(this,"现金券面额不能大于单价");
                return false;
            }
        }
        if(isHave(count)){
            // Compared with the total of category quantities; for example, categories of 5 and 3
            // with a coupon count of 10 fail.
            if(Float.parseFloat(count)>totalAmount){
                PromptUtil.showDialog(this,"现金券总数不能大于商品总数");
                return false;
            }
        }
        if(isHave(StartDate)&&isHave(endDate)){
            // caculateDay(end, start) below zero means the end comes before the start, which is
            // rejected.
            if(DateUtil.caculateDay(DateUtil.stringToDate(endDate),DateUtil.stringToDate(StartDate))<0){
                PromptUtil.showDialog(this,"现金券结束日期不能比开始日期早");
                return false;
            }
        }

        if(isHave(count)){
            // The count may only grow; for example, a loaded total of 50 and a new count of 40
            // fail.
            if(mCoupon.getTotalQty()>Float.parseFloat(count)){
                PromptUtil.showDialog(this,"现金券总数不能减少");
                return false;
            }
        }
        // The end date can only move later than the loaded one; if the loaded coupon had no end
        // date, this check is skipped.
        if(isHave(endDate)&&isHave(mCoupon.getEndDate())){
            if(DateUtil.caculateDay(DateUtil.stringToDate(endDate),DateUtil.stringToDate(mCoupon.getEndDate()))<0){
                PromptUtil.showDialog(this,"现金券结束日期只能延后，不能提前");
                return false;
            }
        }
        return true;
    }
    /**
     * Rebuilds categories, categoryImages, descriptions and descImages from the current rows and
     * sums the quantities into totalAmount; the upload chain and isHasCoupon depend on what it
     * leaves behind.
     */
    private boolean isCategoryOk() {
        totalAmount = 0;
        int categoryCount = llCategory.getChildCount();
        if(categories!=null){
            categories.clear();
        }
        if(categoryImages!=null){
            categoryImages.clear();
        }
        for (int i = 0; i < categoryCount; i++) {
            LinearLayout current = (LinearLayout) llCategory.getChildAt(i);
            EditText cName = (EditText) current.findViewById(R.id.et_category);
            EditText cNum = (EditText) current.findViewById(R.id.et_num);
            int amount = 0;
            // Rows with an empty name or quantity are skipped and count 0; for example, rows
            // (A,5), (B,3) and ("",7) give two categories and a total of 8.
            if (!TextUtils.isEmpty(cName.getText().toString().trim()) && !TextUtils.isEmpty(cNum.getText().toString().trim())) {
                amount = Integer.parseInt(cNum.getText().toString().trim());
                Category category=new Category();
                category.setCategory(cName.getText().toString().trim());
                category.setNum(amount);
                categories.add(category);
                // The tag holds either the loaded raw image or a newly picked local path; a kept
                // row without one makes categoryImages shorter than categories, and the check
                // below then fails.
                if(current.getTag()!=null){
                    String imageStr = (String) current.getTag();
                    Log.e("categoryImage",imageStr);
                    categoryImages.add(imageStr);
                }
            }
            totalAmount += amount;
        }
        if(categories.size()==0){
            // Each failure clears categoryStr and shows a prompt, so a failed attempt leaves no
            // category string from earlier.
            categoryStr=null;
            PromptUtil.showDialog(this,"请添加至少一种分类");
            return false;
        }
        if(categories.size()>categoryImages.size()){
            categoryStr=null;
            PromptUtil.showDialog(this,"请选择分类图片");
            return false;
        }
        boolean duplicate=isDuplicateCategory();
        if(duplicate){
            categoryStr=null;
            PromptUtil.showDialog(this,"请添加不同的分类名称");
            return false;
        }
        int descCount = llDetails.getChildCount();
        if(descriptions!=null){
            descriptions.clear();
        }
        if(descImages!=null){
            descImages.clear();
        }
        for (int i = 0; i < descCount; i++) {
            LinearLayout temp = (LinearLayout) llDetails.getChildAt(i);
            EditText title = (EditText) temp.getChildAt(1);
            EditText contentEditText = (EditText) temp.getChildAt(2);
            DescriptionEntity entity=new DescriptionEntity();
            entity.title=title.getText().toString().trim();
            entity.content=contentEditText.getText().toString().trim();
            // Only description rows with an image tag are kept, with the tag and the entity added
            // together so the two lists stay parallel.
            if(!TextUtils.isEmpty((String)temp.getTag())){
                descImages.add((String)temp.getTag());
                descriptions.add(entity);
            }
        }
        // At least one description row with an image is required, which also ensures that
        // descImages.get(0) in the category chain exists.
        if(descImages.size()==0){
            descStr=null;
            PromptUtil.showDialog(this,"请添加至少一个图文介绍");
            return false;
        }
        return true;
    }

    /**
     * Compares each pair of category names once with exact, case-sensitive equality and returns on
     * the first match.
     */
    private boolean isDuplicateCategory() {
        for(int i= 0;i<categories.size();i++){
           Category category= categories.get(i);
            for(int j= i+1;j<categories.size();j++){
                if(category.getCategory().equals(categories.get(j).getCategory())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the failure banner and re-enables publish so the whole validation and upload sequence
     * can be run again.
     */
    private void setErrorView() {
        PromptUtil.closeProgressDialog();
        tvUpload.setText("发布失败，请重试");
        llUploading.setVisibility(View.VISIBLE);
        btnPublish.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1 the image in tempFile is rotated on a background thread, and the result
        // goes back through mhandler to update the grid on the main thread.
        if (requestCode == 1) {
            new Thread(new Runnable() {

                @Override
                public void run() {

                    if (tempFile != null && tempFile.exists()) {
                        boolean result = ImageUtils.rotateImage(tempFile);
                        if (result) {
                            mhandler.sendEmptyMessage(CAMERA_SUCCESS);
                        } else {
                            mhandler.sendEmptyMessage(CAMERA_ERROR);
                        }
                    } else {
                        mhandler.sendEmptyMessage(CAMERA_ERROR);
                    }
                }
            }).start();
        } else if(requestCode == 12&&data!=null){
            // Set as soon as the exemption screen returns data, even if nothing is chosen; from
            // then on getParams builds the exemption fields from provinceModels.
            isModifyExemption = true;
            provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
            int count = 0;
            if (provinceModels != null && provinceModels.size() > 0) {
                // mSelectExemptions is rebuilt only when provinces come back; a null or empty list
                // leaves the previous selection.
                mSelectExemptions.clear();
                for (ProvinceModel model : provinceModels) {
                    if (model.isChoosed()) {
                        count++;
                        ExemptionModel exemptionModel = new ExemptionModel();
                        exemptionModel.setArea(model.getName());
                        exemptionModel.setAreaFee(model.getInputStr());
                        exemptionModel.setAreaId(model.getId());
                        mSelectExemptions.add(exemptionModel);
                    }
                }
            }
            if (count > 0) {
                tvNoBaoyou.setText("已填写");
            } else {
                tvNoBaoyou.setText("请选择不包邮地区");
            }
        }
        if (resultCode == 300) {
            //录制视频返回后
            VedioUrlLocal = data.getStringExtra("vedioDir");
            VedioUrlLocalDir = data.getStringExtra("vedioPath");
            VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
            Bitmap bitmap;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            // The frame at time 0 is tried first; if it is null, a 480 by 480 thumbnail from
            // CommonUtils is used.
            bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            // A video replaces the image grid: images are cleared, and the grid is hidden until
            // the video is deleted.
            images.clear();
            mAdapter.notifyDataSetChanged();
            gvTakePoto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            // The thumbnail is saved as fileName + ".png" in VedioUrlLocalDir and read back from
            // that path, the same file the publish branch uploads.
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);

            Bitmap scaledBitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            ivVedio.setImageBitmap(scaledBitmap);
            rlVedio.setVisibility(View.VISIBLE);
        } else if ((10 == resultCode) && data != null) {
            WorkItem workItem = (WorkItem) data.getSerializableExtra("workItem");
            classId = workItem.getId();
            String type = data.getStringExtra("title");
            tv_chuzu_type.setText(type + " — " + workItem.getName());
        } else if (100 == resultCode) {
            // resultCode 100 comes from the area picker: the returned city id replaces cityID for
            // shipmentsCityId.
            area = data.getStringExtra("area");
            cityID = data.getStringExtra("cityId");
            tvLocation.setText(area);
        }
    }

    @Override
    public void widgetClick(View view) {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeSuccess(TResult result) {
        //子项
        if (imageType == 3) {
            // Writing the local path into the row tag is what makes isCategoryOk keep the row and
            // the upload chain upload this file.
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(HunterEditActivity.this).load(result.getImage().getPath()).into(currentImageView);
        } else if (imageType == 0) { //多图
            List<TImage> ImgList = result.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            // The picked paths are added after any images already in the grid; the list is the one
            // the adapter reads, so notifyDataSetChanged shows them.
            for (TImage tImage : ImgList) {
                images.add(tImage.getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == 2) {
            //视频
            VedioUrlLocal = result.getImage().getPath();
            // The thumbnail goes in the video's own folder, everything before the last "/" of its
            // path.
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            Bitmap bitmap;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(VedioUrlLocal);
            bitmap = media.getFrameAtTime(0);
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                bitmap = CommonUtils.getVideoThumbnail(VedioUrlLocal, 480, 480, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gvTakePoto.setVisibility(View.GONE);
            fileName = "" + new Date().getTime();
            BitmapUtil.saveBmpToSd(bitmap, fileName, VedioUrlLocalDir);
            Bitmap scaledBitmap = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            ivVedio.setImageBitmap(scaledBitmap);
            rlVedio.setVisibility(View.VISIBLE);
        } else if (imageType == 1) { //分类
            // Same as the description branch, but for the category row the picker was opened from.
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(HunterEditActivity.this).load(result.getImage().getPath()).into(currentCategoryImageView);
        }
    }
}
