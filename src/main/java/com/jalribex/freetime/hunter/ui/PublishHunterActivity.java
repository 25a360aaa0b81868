/*
 * Screen where a user writes and publishes a listing. It gathers a title, content, price, unit,
 * either photos or one video, category rows (each with a name, a count and an image),
 * image-and-text description rows, areas for which shipping is not included, and optional coupon
 * fields. Pressing publish validates in a fixed order (InputOK, isCategoryOk, isHasCoupon). It
 * then uploads through UploadTask as a chain of callbacks: the photos or the video, then each
 * category image, then the description images, and only then sends the form in PublishSkill.
 * Pickers and sub-screens report back through takeSuccess and onActivityResult, which depend on
 * imageType and on the row recorded before the pick started. The upload chain fills categoryStr,
 * descStr, mediaType, mediaUrl and imageUploadResModel, and getParams reads them.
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
import android.view.WindowManager;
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
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.DescriptionEntity;
import com.jalribex.freetime.hunter.entity.ExemptionModel;
import com.jalribex.freetime.hunter.entity.ProvinceModel;
import com.jalribex.freetime.hunter.entity.WorkItem;
import com.jalribex.freetime.hunter.events.PublishHunterEvent;
import com.jalribex.freetime.hunter.net.URL;
import com.jalribex.freetime.hunter.request.hunter.PublishHunterEntity;
import com.jalribex.freetime.hunter.request.user.GetExemptionRequest;
import com.jalribex.freetime.hunter.response.user.GetExemptionResponse;
import com.jalribex.freetime.hunter.task.UploadTask;
import com.jalribex.freetime.hunter.utils.BitmapUtil;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.DateUtil;
import com.jalribex.freetime.hunter.utils.ImageUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.MyGridView;
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener;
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

public class PublishHunterActivity extends BaseActivity {

    /**
     * Values for imageType. Each pick sets one of them before it starts, and takeSuccess branches
     * on it to decide where the returned path goes.
     */
    private static final int IMAGE_SKILL = 0;
    private static final int IMAGE_CATEGORY = 1;
    private static final int VIDEO = 2;
    private static final int IMAGE_DESC = 3;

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
    @Bind(R.id.typeRadioGroup)
    RadioGroup typeRadioGroup;
    @Bind(R.id.onlyFTFBtn)
    RadioButton onlyFTFBtn;
    @Bind(R.id.canLogisticsBtn)
    RadioButton canLogisticsBtn;
    @Bind(R.id.tv_no_baoyou)
    TextView tvNoBaoyou;
    @Bind(R.id.gv_take_poto)
    MyGridView gvTakePoto;
    @Bind(R.id.iv_vedio)
    ImageView ivVedio;
    @Bind(R.id.rl_vedio)
    RelativeLayout rlVedio;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.ll_no_baoyou)
    RelativeLayout ll_no_baoyou;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.ll_details)
    LinearLayout llDetails;
    @Bind(R.id.moneyTv)
    EditText moneyTv;
    @Bind(R.id.countTv)
    EditText countTv;
    @Bind(R.id.datePickerViewStart)
    TextView datePickerViewStart;
    @Bind(R.id.datePickerViewEnd)
    TextView datePickerViewEnd;
    @Bind(R.id.cb_no_reason)
    CheckBox cbNoReason;
    @Bind(R.id.cb_agree)
    CheckBox cbAgree;
    @Bind(R.id.btn_publish)
    Button btnPublish;
    @Bind(R.id.sc_all)
    ScrollView scAll;


    /**
     * Count of category rows added beyond the first. A delete tap does nothing while it is 0, so
     * at least one category row always stays.
     */
    private int currentCategoryIndex;
    private int currentDescIndex;

    /**
     * Shows the paths in images, with a limit of 9 passed in. It shares the same list object, so
     * changes to images appear after notifyDataSetChanged or setList.
     */
    private ChooseImageThreeGridViewAdapter mAdapter;

    /**
     * Province list last returned by the shipping-exemption screen (request 12). It is passed back
     * in so that screen can show earlier choices.
     */
    private ArrayList<ProvinceModel> provinceModels;
    /**
     * Areas that are excluded from included shipping. Filled from the server by getExemption, or
     * rebuilt from the exemption screen's result. getParams turns it into the exemption fields.
     */
    private ArrayList<ExemptionModel> mSelectExemptions = new ArrayList<ExemptionModel>();

    private MyDialog dialog;
    private String area;
    /**
     * Set only by uploadCategoryImage after the last category image, and reset to null when
     * category validation fails. getParams calls toString on it, so the category chain must finish
     * before PublishSkill runs.
     */
    private StringBuilder categoryStr;

    /**
     * Local image tags of category rows. Filled by isCategoryOk at the same index as the matching
     * entry in categories, then read in order by uploadCategoryImage.
     */
    private List<String> categoryImages = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    /**
     * descImages and descriptions are built in pairs by isCategoryOk: index i in one matches index
     * i in the other.
     */
    private List<String> descImages = new ArrayList<>();
    private List<DescriptionEntity> descriptions = new ArrayList<>();
    /**
     * Sum of the counts over every valid category row. isCategoryOk recomputes it, and isHasCoupon
     * uses it as the upper bound for the coupon count.
     */
    private int totalAmount;

    /**
     * Set before a picker opens and read later in takeSuccess. A result arriving under a stale
     * value would be routed to the wrong target.
     */
    private int imageType;
    /**
     * Local paths of the listing photos. Index 0 is uploaded on its own as the cover, and indices
     * 1 and up go in one batch.
     */
    private ArrayList<String> images = new ArrayList<>();

    /**
     * Used only to post the scroll-to-top that runs after the upload overlay is shown.
     */
    private Handler handler = new Handler();

    /**
     * Key of the uploaded video, or empty for a photo listing. Sent as mediaUrl.
     */
    private String mediaUrl;

    /**
     * Local path of the chosen video. Played by iv_vedio and uploaded on publish.
     */
    private String VedioUrlLocal;
    /**
     * True once a video has replaced the photos. It lets InputOK accept fewer than three photos
     * and selects the video branch of publish.
     */
    private boolean hasVedio;
    private String fileName;
    /**
     * Folder that holds the saved video thumbnail. The thumbnail file is this folder + "/" +
     * fileName + ".png", and both the upload and the preview rebuild that same path.
     */
    private String VedioUrlLocalDir;
    private Intent intent;


    /**
     * "1" for photos or "2" for video. Set just before the category chain starts; getParams uses
     * it to decide whether to send skillimage.
     */
    private String mediaType;
    private String videoImage;
    private StringBuilder descStr;

    /**
     * Row and ImageView recorded when a description or category image is tapped. takeSuccess
     * writes the picked path as that row's tag and loads the image into the view.
     */
    private ImageView currentImageView;
    private LinearLayout llCurrentCategoryView;
    private ImageView currentCategoryImageView;
    private LinearLayout llCurrentLineView;


    /**
     * Camera output file for request 1. It must exist and rotate successfully before its path is
     * added to images.
     */
    private File tempFile;
    /**
     * Main-thread handler. Message 1 marks the exemption label as filled after getExemption
     * succeeds. CAMERA_SUCCESS adds the rotated camera photo to images and refreshes the grid from
     * the worker thread's result.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tvNoBaoyou.setText("已填写");
                    break;
                case CAMERA_SUCCESS:
                    images.add(tempFile.getAbsolutePath());
                    mAdapter.setList(images);
                    break;
            }
        }

    };
    /**
     * These are constant instance fields, which is why mhandler can use CAMERA_SUCCESS as a switch
     * label even though it is declared below it.
     */
    private final int CAMERA_SUCCESS = 11;
    private final int CAMERA_ERROR = 10;

    /**
     * Created on the first publish and then reused for every later upload step in the chain and
     * for retries.
     */
    private UploadTask uploadVedioTask;
    private String skillID;
    /**
     * City sent as shipmentsCityId. The default is used until the area screen returns a cityId
     * under result code 100.
     */
    private String cityID = "320583";
    /**
     * Object keys of uploaded photos: the cover first, then the rest in order. Cleared at the
     * start of each publish so a retry does not append to an earlier attempt.
     */
    private ArrayList<String> imageUploadResModel = new ArrayList<>();


    /**
     * Uses the bound views right after super.onCreate, so the layout from initWidget and the field
     * binding must already be in place at that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter gets the same images list object that the rest of the activity changes, plus
        // 9 as the photo limit.
        mAdapter = new ChooseImageThreeGridViewAdapter(this, images,
                gvTakePoto, 9, true);
        gvTakePoto.setAdapter(mAdapter);
        gvTakePoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
                // A position equal to images.size() is the cell past the last photo. With two
                // photos, tapping position 2 opens the picker dialog, while 0 or 1 opens the
                // viewer at that photo.
                if (images.size() == position) {
                    if (!isFinishing()) {
                        createAvatorDialog();
                    }
                } else {
                    Intent intent1 = new Intent(PublishHunterActivity.this, ViewPagerActivity.class);
                    intent1.putExtra("images_array", images);
                    intent1.putExtra("type", 1);
                    intent1.putExtra("currIndex", position);
                    startActivityForResult(intent1, 6);
                    overridePendingTransition(R.anim.abc_fade_in,
                            R.anim.abc_fade_out);
                }
            }
        });
        // Publish can be tapped only while the agreement box is checked. Unchecking it disables
        // the button again.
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
                // Remaining count against 500 characters. For example, 120 characters typed gives
                // 380.
                int last = 500 - s.length();
                tvLeft.setText("还可输入" + last + "字");
            }
        });

        // Builds the first category row and the first description row. Both counters start at 0,
        // so neither of these rows can be deleted.
        addCategoryView();
        addImageTextView();
        getExemption();
        initTypeGroup();
    }

    /**
     * Face-to-face only hides the exemption-area row. Any other choice shows it again. getParams
     * also uses onlyFTFBtn to blank the exemption text and set isOnlyDoor.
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

    /**
     * Loads the user's saved exemption areas by member id. Only a successful, non-empty reply
     * changes anything; errors are ignored and the list stays as it was.
     */
    private void getExemption() {
        final GetExemptionRequest getExemptionRequest = new GetExemptionRequest(this);
        getExemptionRequest.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        RequestManager.builder().setResponse(GetExemptionResponse.class).setRequestListener(new RequestInterface<GetExemptionResponse>() {
            @Override
            public void onReceivedData(GetExemptionResponse response) {
                if (response != null && response.succeeded() && response.getExemptionList() != null && response.getExemptionList().size() > 0) {
                    setExemption(response);
                    // Sent through mhandler so the label change goes through the main-thread
                    // handler.
                    mhandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onErrorData(ErrorResponse error) {
            }
        }).requestByGet(getExemptionRequest);
    }

    /**
     * Appends to mSelectExemptions without clearing it first, so the areas already in the list are
     * kept.
     */
    private void setExemption(GetExemptionResponse response) {
        if (response != null && response.getExemptionList() != null && response.getExemptionList().size() > 0) {
            mSelectExemptions.addAll(response.getExemptionList());
        }
    }


    /**
     * The dialog is built once and then reused. Its buttons are wired to this activity, so their
     * clicks arrive in onClick as btn_choose, btn_vedio_local, btn_cancle_1 and btn_vedio.
     */
    public void createAvatorDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View v = getLayoutInflater().inflate(
                    R.layout.popwindow_publish, null, false);
            v.findViewById(R.id.btn_vedio).setOnClickListener(this);
            v.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
            v.findViewById(R.id.btn_choose).setOnClickListener(this);
            v.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
            dialog.addContentView(v).setDialogGravity(Gravity.BOTTOM).setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation);
        }
        dialog.show();
    }

    /**
     * Sets the layout the bound fields come from, and the screen title.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_hunter);
        setTitle("发布猎物");
    }

    /**
     * Checks run in a fixed order; the first failure shows its prompt and returns false. The price
     * is parsed only when isHave accepts the text, so "" or "." never reaches parseDouble. "0"
     * parses to 0 and stops at the zero-price check.
     */
    private boolean InputOK() {
        double price = 0;
        if (isHave(etPrice.getText().toString())) {
            price = Double.parseDouble(etPrice.getText().toString());
        }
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
        // Fewer than three photos is allowed only when a video is present.
        if (images.size() < 3 && !hasVedio) {
            PromptUtil.showDialog(this, "请至少上传3张图片");
            return false;
        }
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            PromptUtil.showDialog(this, "请输入单价");
            return false;
        }
        if (price == 0) {
            PromptUtil.showDialog(this, "单价为0");
            return false;
        }
        if (TextUtils.isEmpty(etDanwei.getText().toString())) {
            PromptUtil.showDialog(this, "请输入单位");
            return false;
        }
        return true;
    }

    /**
     * Opens a date picker anchored on the given view. A positive day count from
     * DateUtil.caculateDayFromToday rejects the date with a prompt and leaves the view unchanged.
     * Zero or negative writes the date as yyyy-MM-dd.
     */
    public void showTimepicker(final TextView view) {
        TimePickerView pvTime;

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String dataString = DateUtil.DateToString(date, "yyyy-MM-dd");
                long today = DateUtil.caculateDayFromToday(date);
                if (today > 0) {
                    PromptUtil.showDialog(PublishHunterActivity.this, "不能选择过去日期");
                } else {
                    view.setText(dataString);
                }
            }
        })
                .build();
        pvTime.show(view);
    }

    /**
     * Handles both the bound views and the buttons in the picker dialog, which are wired with
     * setOnClickListener(this) in createAvatorDialog.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.ll_type, R.id.iv_vedio, R.id.iv_del_vedio, R.id.rl_vedio,
            R.id.tv_agree, R.id.btn_publish, R.id.tv_add, R.id.ll_no_baoyou, R.id.ll_area,
            R.id.tv_add_category, R.id.datePickerViewStart, R.id.datePickerViewEnd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                PromptUtil.showDialog(this, "你确定要放弃此次编辑吗？", new DialogClickListener() {

                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            finish();
                        }
                    }
                });

                break;
            // The chosen type comes back under result code 10. onActivityResult reads it in the
            // result-code switch, not by request code 110.
            case R.id.ll_type:
                intent = new Intent();
                intent.setClass(this, SkillItemActivity.class);
                intent.putExtra("type", String.valueOf(5));
                startActivityForResult(intent, 110);

                break;
            case R.id.btn_choose:
                imageType = IMAGE_SKILL;
                // Compression is on with a 720 pixel limit. The pick count is capped at 9 -
                // images.size(), so with 4 photos already chosen at most 5 more can be added.
                getTakePhoto()
                        .onEnableCompress(new CompressConfig.Builder().enableQualityCompress(true)
                                .setMaxPixel(720).create(), true)
                        .onPickMultiple(9 - images.size());
                dialog.dismiss();
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
            // The result of request 12 rebuilds mSelectExemptions and provinceModels.
            case R.id.ll_no_baoyou:

                intent = new Intent();
                intent.setClass(this, NoBaoyouActivity.class);
                intent.putExtra("provinceModels", provinceModels);
                intent.putExtra("mSelectModels", mSelectExemptions);
                startActivityForResult(intent, 12);

                break;
            // The counter goes up before the row is added, which makes one more description row
            // deletable.
            case R.id.tv_add:
                currentDescIndex++;
                addImageTextView();
                break;
            case R.id.btn_vedio_local:
                getTakePhoto().onPickVideo();
                imageType = VIDEO;
                dialog.dismiss();
                break;
            case R.id.iv_vedio:
                intent = new Intent();
                intent.setClass(this, PlayActivity.class);
                intent.putExtra("path", VedioUrlLocal);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_fade_in,
                        R.anim.abc_fade_out);
                break;
            case R.id.tv_agree:
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", MyApplication.getInstance().getProtocol().getReleaseProtocol());
                startActivity(intent);
                break;
            // Not logged in opens the login screen. Logged in, the three checks run left to right,
            // and the order matters: isCategoryOk sets totalAmount, which isHasCoupon then
            // compares the coupon count against.
            case R.id.btn_publish:
                if (CommonUtils.isLogin()) {
                    if (InputOK() && isCategoryOk() && isHasCoupon()) {

                        if (imageUploadResModel != null) {
                            imageUploadResModel.clear();
                        }

                        MobclickAgent.onEvent(PublishHunterActivity.this, "publishHunterClick");
                        // Disabled so the same listing cannot be submitted twice. It is enabled
                        // again by setErrorView on any failure, or by PublishSkill when the server
                        // replies.
                        btnPublish.setEnabled(false);
                        if (images != null && images.size() != 0) {
                            tvUpload.setText("正在发布...");
                            llUploading.setVisibility(View.VISIBLE);
                            // Posted so the scroll runs after the overlay that was just made
                            // visible, bringing the progress text into view.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(View.FOCUS_UP);//滚动到顶部
                                }
                            });

                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }
                            LogUtil.i(images.size() + "");
                            // The cover is uploaded on its own, named by the current time in
                            // milliseconds. Its key goes into imageUploadResModel first, so that
                            // index 0 is always the home image.
                            uploadVedioTask.UploadImage("t_skill/", new Date().getTime() + "", images.get(0), new UploadTask.OnUploadCallBack() {
                                @Override
                                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                                    LogUtil.d("image-----cover" + putObjectRequest.getObjectKey());
                                    imageUploadResModel.add(putObjectRequest.getObjectKey());
                                    List<String> strings = new ArrayList<String>();
                                    // The remaining photos, from index 1, go in one batch after
                                    // the cover succeeds. With 5 photos that is indices 1 to 4.
                                    for (int i = 1; i < images.size(); i++) {
                                        strings.add(images.get(i));
                                    }
                                    uploadVedioTask.UploadImages("t_skill/", strings, new UploadTask.OnUploadImagesCallBack() {
                                        @Override
                                        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, List<String> names) {
                                            LogUtil.d("image-----skill_list" + names.toString());
                                            imageUploadResModel.addAll(names);
                                            mediaType = "1";
                                            mediaUrl = "";
                                            videoImage = "";
                                            // Starts the category chain at index 0. isCategoryOk
                                            // has already made sure there is at least one category
                                            // and that each has an image, so get(0) has an entry.
                                            uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                                            PromptUtil.closeProgressDialog();
                                            setErrorView();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                                    PromptUtil.closeProgressDialog();
                                    setErrorView();
                                }
                            });
                        } else if (hasVedio) {
                            // Video branch: the thumbnail is uploaded first, then the video, and
                            // only then the category chain, so a failure at either step stops
                            // before any category image is sent.
                            tvUpload.setText("正在发布……");
                            llUploading.setVisibility(View.VISIBLE);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scAll.fullScroll(View.FOCUS_UP);//滚动到顶部
                                }
                            });

                            if (uploadVedioTask == null) {
                                uploadVedioTask = new UploadTask(this);
                            }
                            LogUtil.i(VedioUrlLocal + "--------");
                            // Rebuilds the thumbnail path used when the video was chosen, so
                            // fileName and VedioUrlLocalDir must still hold the values from that
                            // pick.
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
                                            // The home image for a video listing is this key,
                                            // built from the same fileName as the uploaded
                                            // thumbnail.
                                            videoImage = "t_skill/" + fileName + ".png";

                                            uploadCategoryImage(categoryImages.get(0), 0, categoryImages.size());
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                                            PromptUtil.closeProgressDialog();
                                            setErrorView();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                                    PromptUtil.closeProgressDialog();
                                    setErrorView();
                                }
                            });
                        } else {
                            // Sends the form straight away with no media. Here PublishSkill reads
                            // categoryStr and descStr as they stand, because the upload chain that
                            // sets them is skipped.
                            mediaType = "1";
                            mediaUrl = "";
                            videoImage = "";
                            PublishSkill();
                        }

                    }
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_add_category:
                currentCategoryIndex++;
                addCategoryView();
                break;
            // Removes the video and shows the photo grid again. images was cleared when the video
            // was picked, so the grid comes back empty.
            case R.id.iv_del_vedio:
                rlVedio.setVisibility(View.GONE);
                hasVedio = false;
                gvTakePoto.setVisibility(View.VISIBLE);
                break;

            // The picked area comes back under result code 100, which sets area and cityID.
            case R.id.ll_area:
                intent = new Intent(this, ProvinceActivity.class);
                intent.putExtra("cityType",1);
                startActivityForResult(intent, 100);
                break;
            // Both date fields share showTimepicker; only the target view differs.
            case R.id.datePickerViewStart:
                CommonUtils.hide(this);
                showTimepicker(datePickerViewStart);
                break;
            case R.id.datePickerViewEnd:
                CommonUtils.hide(this);
                showTimepicker(datePickerViewEnd);
                break;
            default:
                break;
        }
    }


    /**
     * Leaves the overlay visible with a failure message and enables publish again. The next tap
     * clears imageUploadResModel and starts the whole upload chain from the beginning.
     */
    private void setErrorView() {
        tvUpload.setText("发布失败，请重试");
        llUploading.setVisibility(View.VISIBLE);
        btnPublish.setEnabled(true);
    }

    /**
     * The back key asks for confirmation the same way the back button does, and finishes only when
     * the dialog reports which == 1.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PromptUtil.showDialog(this, "你确定要放弃此次编辑吗？", new DialogClickListener() {

                @Override
                public void onClick(int which) {
                    if (which == 1) {
                        finish();
                    }
                }
            });
        }
        return false;
    }


    /**
     * Uploads every description image in one batch and then sends the form.
     */
    private void uploadDescImage(String path, final int currentIndex, final int max) {
        List<String> names = new ArrayList<>();
        long time = new Date().getTime();
        // Each object key uses a millisecond time increased by one per image, so keys in the same
        // batch differ: a time T gives T, T+1, T+2 for three images. Each key is written into the
        // description at the same index before the upload.
        for (int i = 0; i < descImages.size(); i++) {
            String objectKey = "picture/t_skill/" + time + ".png";
            names.add(objectKey);
            descriptions.get(i).image = objectKey;
            time++;
        }

        uploadVedioTask.UploadImages("t_skill/", names, descImages, new UploadTask.OnUploadImagesCallBack() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, List<String> names) {
                PromptUtil.closeProgressDialog();
                descStr = null;
                // Builds the description string with ";" before each entry. Two entries a and b
                // give ";a;b". It relies on names and descriptions lining up index by index.
                for (int j = 0; j < names.size(); j++) {
                    if (descStr == null) {
                        descStr = new StringBuilder();
                    }
                    descStr.append(";");
                    DescriptionEntity desc = descriptions.get(j);

                    descStr.append(desc.toString());
                }
                PublishSkill();
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                PromptUtil.closeProgressDialog();
                setErrorView();
            }
        });
    }


    /**
     * Handles one category image, then calls itself with the next index. When the index reaches
     * max - 1, it builds categoryStr and moves on to the description images. With three categories
     * the calls go 0, 1, 2.
     */
    private void uploadCategoryImage(String path, final int currentIndex, final int max) {

        // Only a path that exists as a local file is uploaded. Otherwise the stored tag itself is
        // used as the category image without uploading.
        if (new File(path).exists()) {
            uploadVedioTask.UploadImage("t_skill/", String.valueOf(new Date().getTime()), path, new UploadTask.OnUploadCallBack() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    categories.get(currentIndex).setImage(putObjectRequest.getObjectKey());
                    // Builds categoryStr only on the last image, with ";" before each category's
                    // toHunterString. Two categories give ";x;y".
                    if (currentIndex == (max - 1)) {
                        categoryStr = new StringBuilder();
                        for (int i = 0; i < categories.size(); i++) {
                            categoryStr.append(";");
                            categoryStr.append(categories.get(i).toHunterString());
                        }
                        uploadDescImage(descImages.get(0), 0, descImages.size());
                    } else {
                        uploadCategoryImage(categoryImages.get(currentIndex + 1), currentIndex + 1, max);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException ce, ServiceException e) {
                    PromptUtil.closeProgressDialog();
                    setErrorView();
                }
            });
        } else {
            // Same next-step logic as the upload callback, but it runs at once because nothing is
            // uploaded.
            categories.get(currentIndex).setImage(categoryImages.get(currentIndex));

            if (currentIndex == (max - 1)) {
                categoryStr = new StringBuilder();
                for (int i = 0; i < categories.size(); i++) {
                    categoryStr.append(";");
                    categoryStr.append(categories.get(i).toHunterString());
                }
                uploadDescImage(descImages.get(0), 0, descImages.size());
            } else {
                uploadCategoryImage(categoryImages.get(currentIndex + 1), currentIndex + 1, max);
            }
        }
    }

    /**
     * Adds one description row. The content field is limited to 100 characters. Tapping the row's
     * image records the row and the view for takeSuccess. isCategoryOk reads the title at child 1
     * and the content at child 2, so the layout must keep that child order.
     */
    private void addImageTextView() {

        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_detail_item, null, true);
        ImageView imageView1 = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        // The delete icon stores its own row, so a tap removes exactly that row.
        imageView1.setTag(R.id.view, llCurrentView);
        imageView1.setTag(R.id.index, currentDescIndex);
        imageView1.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) llCurrentView.findViewById(R.id.iv_image);
        EditText editText = (EditText) llCurrentView.getChildAt(2);
        InputFilter inputFilter = new InputFilter.LengthFilter(100);
        editText.setFilters(new InputFilter[]{inputFilter});
        // The row and view are recorded before the picker opens, and IMAGE_DESC is set, so the
        // picked path becomes this row's tag.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImageView = (ImageView) v;
                llCurrentLineView = llCurrentView;
                imageType = IMAGE_DESC;
                getTakePhoto()
                        .onEnableCompress(new CompressConfig.Builder().enablePixelCompress(false)
                                .setMaxPixel(720).create(), true)
                        .onPickMultiple(1);

            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard looks only at the counter, not at which row is tapped. With three rows
                // the counter is 2, two deletes bring it to 0, and the last row cannot be removed.
                if (currentDescIndex == 0) {
                    return;
                }
                llDetails.removeView((View) v.getTag(R.id.view));
                currentDescIndex -= 1;
            }
        });

        llDetails.addView(llCurrentView);
    }


    /**
     * Adds one category row. Its image at child 0 picks one picture whose path becomes the row
     * tag, and its delete icon removes the row while currentCategoryIndex is above 0.
     */
    private void addCategoryView() {


        final LinearLayout llCurrentView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_hunter_category_item, null, true);
        ImageView imageView = (ImageView) llCurrentView.getChildAt(0);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row and view are recorded and IMAGE_CATEGORY is set before the picker opens,
                // so takeSuccess tags this row.
                currentCategoryImageView = (ImageView) v;
                llCurrentCategoryView = llCurrentView;
                imageType = IMAGE_CATEGORY;
                getTakePhoto().onPickMultiple(1);

            }
        });
        ImageView deleteView = (ImageView) llCurrentView.findViewById(R.id.iv_del);
        deleteView.setTag(R.id.view, llCurrentView);
        deleteView.setTag(R.id.index, currentDescIndex);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentCategoryIndex == 0) {
                    return;
                }
                llCategory.removeView((View) v.getTag(R.id.view));
                currentCategoryIndex -= 1;
            }
        });

        llCategory.addView(llCurrentView);
    }

    /**
     * Posts the listing form to URL.SKILL through the app's Volley queue. A reply with status 200
     * posts PublishHunterEvent, opens the success screen with the parsed reply, and closes this
     * one. Any other status only changes the overlay text.
     */
    private void PublishSkill() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.SKILL,
                new Response.Listener<String>() {
                    private JSONObject obj;

                    @Override
                    public void onResponse(String response) {
                        PromptUtil.closeProgressDialog();
                        LogUtil.i(response.toString());
                        btnPublish.setEnabled(true);
                        // A reply that is not JSON counts as a failure: the error view is shown
                        // and nothing else is done.
                        try {
                            obj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setErrorView();
                            return;
                        }

                        if (obj.optInt("status") == 200) {
                            MobclickAgent.onEvent(PublishHunterActivity.this, "publishHunterSuccess");
                            PromptUtil.showToast(PublishHunterActivity.this, "发布成功");
                            EventBus.getDefault().post(new PublishHunterEvent());
                            // The whole reply is parsed into PublishHunterEntity with Gson and
                            // passed on only when it is not null.
                            PublishHunterEntity publishSkillShare = new Gson().fromJson(response.toString(), PublishHunterEntity.class);
                            intent = new Intent(PublishHunterActivity.this, PublishSuccessActivity.class);
                            intent.putExtra("intent_pub_success", true);
                            if (publishSkillShare != null) {
                                intent.putExtra("mHunterShareEntity", publishSkillShare);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            tvUpload.setText("发表失败，请稍后再试");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error shows a toast and the error view, which enables publish again.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PublishHunterActivity.this, R.string.Network_error);
                setErrorView();
            }
        }) {
            // Volley calls this when it builds the POST body, after the upload chain has set the
            // media, category and description fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("content", etContent.getText().toString());
                params.put("version", "V4");
                params.put("type", "5");
                params.put("industryId", skillID);
                params.put("title", etTitle.getText().toString());
                String cityCode = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE_HOME);
                // An empty home city code is sent as "0".
                params.put("cityId", TextUtils.isEmpty(cityCode) ? "0" : cityCode);
                params.put("shipmentsCityId", cityID);
                params.put("mediaType", mediaType);
                params.put("mediaUrl", mediaUrl);
                params.put("description", descStr.toString());
                params.put("categorys", categoryStr.toString());
                params.put("unit", etDanwei.getText().toString());
                params.put("putawayNum", String.valueOf(totalAmount));
                // With photos, the home image is the cover's key. Without photos, it is the video
                // thumbnail's key.
                if (images.size() > 0) {
                    params.put("homeImage", imageUploadResModel.get(0));
                } else {
                    params.put("homeImage", videoImage);
                }

                // Joins the exemption areas: names and fees each end with ";", and ids start with
                // ";". Areas A and B with ids 1 and 2 give "A;B;" and ";1;2".
                StringBuffer sb = new StringBuffer();
                StringBuffer sbId = new StringBuffer();
                StringBuffer expressFeeSb = new StringBuffer();
                for (ExemptionModel exemptionModel : mSelectExemptions) {
                    sb.append(exemptionModel.getArea() + ";");
                    expressFeeSb.append(exemptionModel.getAreaFee() + ";");
                    sbId.append(";" + exemptionModel.getAreaId());
                }

                // exemption 地区文字，exemptionId 地区ID
                params.put("exemption", onlyFTFBtn.isChecked() ? "" : sb.toString());
                // exemptionId and expressFeeArr are sent from mSelectExemptions whichever delivery
                // option is checked; only the exemption text is blanked for face-to-face.
                params.put("exemptionId", sbId.toString());
                params.put("expressFeeArr", expressFeeSb.toString());// 地区邮费

                params.put("isOnlyDoor", onlyFTFBtn.isChecked() ? "1" : "0");
                params.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                // The no-reason return box maps checked to "1" and unchecked to "2".
                params.put("isReturn", cbNoReason.isChecked() ? "1" : "2");
                // skillimage holds the photo keys after the cover. The list text "[a, b]" has its
                // brackets removed to give "a, b", and an empty list "[]" gives "".
                if ("1".equals(mediaType)) {
                    List<String> strings = new ArrayList<>();
                    for (int i = 1; i < imageUploadResModel.size(); i++) {
                        strings.add(imageUploadResModel.get(i));
                    }
                    String list = strings.toString();
                    LogUtil.d("image-----upload" + list);
                    params.put("skillimage", list.substring(1, list.length() - 1));
                } else {
                    params.put("skillimage", "");
                }
                params.put("amount", moneyTv.getText().toString());
                params.put("totalQty", countTv.getText().toString());
                params.put("startDate", datePickerViewStart.getText().toString());
                params.put("endDate", datePickerViewEnd.getText().toString());

                params.put("price", etPrice.getText().toString());
                params.put("act", "item_add");
                Log.e("item_add", categoryStr.toString());
                return params;
            }
        };
        MyApplication.getmQueue().add(stringRequest);
    }


    /**
     * The four coupon fields must be all empty or all filled; any mix is rejected as incomplete.
     * When filled, the face value must be above 0 and no more than the price. With price 10, a
     * value of 5 passes and 12 fails. The count must not exceed totalAmount, and the end date must
     * not be before the start date.
     */
    public boolean isHasCoupon() {
        String money = moneyTv.getText().toString();
        String count = countTv.getText().toString();
        String start = datePickerViewStart.getText().toString();
        String end = datePickerViewEnd.getText().toString();
        if (!isHave(money) && !isHave(count) && !isHave(start) && !isHave(end) ||
                (isHave(money) && isHave(count) && isHave(start) && isHave(end))) {
            if (isHave(money)) {
                float moneyF = Float.parseFloat(money);
                if (moneyF <= 0) {
                    PromptUtil.showDialog(PublishHunterActivity.this, "请设置面额大于0的现金券");
                    return false;
                }
                // etPrice can be parsed here because InputOK, which runs earlier, has already
                // required a non-empty, non-zero price.
                if (moneyF > Float.parseFloat(etPrice.getText().toString())) {
                    PromptUtil.showDialog(PublishHunterActivity.this, "现金券面额不能大于单价");
                    return false;
                }
            }
            if (isHave(count)) {
                float countF = Float.parseFloat(count);
                if (countF > totalAmount) {
                    PromptUtil.showDialog(PublishHunterActivity.this, "现金券总数不能大于商品总数");
                    return false;
                }
            }
            if (isHave(start) && isHave(end)) {
                // A negative day difference from end to start means the end date comes before the
                // start date.
                long between = DateUtil.caculateDay(DateUtil.stringToDate(end), DateUtil.stringToDate(start));
                if (between < 0) {
                    PromptUtil.showDialog(PublishHunterActivity.this, "结束日期不能比开始日期早");
                    return false;
                }
            }
        } else {
            PromptUtil.showDialog(PublishHunterActivity.this, "现金券信息填写不完整");
            return false;
        }

        return true;
    }

    /**
     * Rebuilds categories, categoryImages and totalAmount from the current rows, then descriptions
     * and descImages, and returns false with a prompt on the first rule that fails. Every publish
     * starts from the rows as they are now.
     */
    private boolean isCategoryOk() {

        totalAmount = 0;
        int categorySize = llCategory.getChildCount();
        if (categories != null) {
            categories.clear();
        }

        if (categoryImages != null) {
            categoryImages.clear();
        }
        for (int i = 0; i < categorySize; i++) {

            int amount = 0;
            LinearLayout childAt = (LinearLayout) llCategory.getChildAt(i);
            EditText etCategory = (EditText) childAt.findViewById(R.id.et_category);
            EditText etNum = (EditText) childAt.findViewById(R.id.et_num);
            // A row missing either its name or its count is skipped and adds 0 to totalAmount.
            // Rows "red/5" and "blue/3" plus a row with no name and count 4 give two categories
            // and a total of 8.
            if (TextUtils.isEmpty(etCategory.getText().toString().trim()) || TextUtils.isEmpty(etNum.getText().toString().trim())) {
            } else {
                amount = Integer.parseInt(etNum.getText().toString().trim());

                Category category = new Category();
                category.setCategory(etCategory.getText().toString().trim());
                category.setNum(amount);
                categories.add(category);

                // The tag is the picked image path set by takeSuccess. Only tagged rows add an
                // image, so an untagged category makes categories longer than categoryImages.
                if ((childAt.getTag()) != null) {
                    String categoryImage = (String) (childAt.getTag());
                    Log.e("categoryImage", categoryImage);
                    categoryImages.add(categoryImage);
                }
            }
            totalAmount += amount;
        }
        if (categories.size() == 0) {
            categoryStr = null;
            PromptUtil.showDialog(PublishHunterActivity.this, "请添加至少一种分类");
            return false;
        } else if (categories.size() > categoryImages.size()) {
            categoryStr = null;
            PromptUtil.showDialog(PublishHunterActivity.this, "请选择分类图片");
            return false;
        } else if (isDuplicateCategory()) {
            categoryStr = null;
            PromptUtil.showDialog(PublishHunterActivity.this, "请添加不同的分类名称");
            return false;
        }
        int descSize = llDetails.getChildCount();
        if (descriptions != null) {
            descriptions.clear();
        }

        if (descImages != null) {
            descImages.clear();
        }
        // Description rows are counted only if they have an image tag. Rows with text but no image
        // are dropped.
        for (int i = 0; i < descSize; i++) {
            LinearLayout childAt = (LinearLayout) llDetails.getChildAt(i);
            EditText tv = (EditText) childAt.getChildAt(1);
            EditText ed = (EditText) childAt.getChildAt(2);

            DescriptionEntity description = new DescriptionEntity();
            description.title = tv.getText().toString().trim();
            description.content = ed.getText().toString().trim();

            if (!TextUtils.isEmpty((String) childAt.getTag())) {
                String descImage = (String) (childAt.getTag());
                descImages.add(descImage);
                descriptions.add(description);
            }
        }
        if (descImages.size() == 0) {
            descStr = null;
            PromptUtil.showDialog(PublishHunterActivity.this, "请添加至少一个图文介绍");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares each pair of names once with exact, case-sensitive equals. "Red" and "red" count as
     * different.
     */
    private boolean isDuplicateCategory() {
        for (int i = 0; i < categories.size(); i++) {
            for (int j = i + 1; j < categories.size(); j++) {
                if (categories.get(i).getCategory().equals(categories.get(j).getCategory())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * An exception from release is caught and printed, so thumbnail setup goes on after it.
     */
    private void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats an empty string or a lone "." as no value, so the number parsers that follow never
     * get either.
     */
    private boolean isHave(String string) {
        if (TextUtils.isEmpty(string) || ".".equals(string)) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes and result codes are checked in two separate switches. One return can
        // match a case in each, and the type, area and video results are read only by result code.
        switch (requestCode) {
            case 12://不包邮区域
                if (data != null) {
                    provinceModels = (ArrayList<ProvinceModel>) data.getSerializableExtra("provinceModels");
                    int count = 0;
                    if (provinceModels != null && provinceModels.size() > 0) {
                        // The old selection is replaced only when the screen returns a non-empty
                        // province list. Each chosen province becomes one area, with the typed
                        // text as its fee.
                        mSelectExemptions.clear();
                        for (ProvinceModel provinceModel : provinceModels) {
                            if (provinceModel.isChoosed()) {
                                count++;

                                ExemptionModel exemption = new ExemptionModel();
                                exemption.setArea(provinceModel.getName());
                                exemption.setAreaFee(provinceModel.getInputStr());
                                exemption.setAreaId(provinceModel.getId());

                                mSelectExemptions.add(exemption);

                            }
                        }
                    }

                    if (count > 0) {
                        tvNoBaoyou.setText("已填写");
                    } else {
                        tvNoBaoyou.setText("请选择不包邮地区");
                    }
                }
                break;
            case 1:
                // The camera photo is rotated off the main thread. The outcome is sent to
                // mhandler, which adds the path to images on success.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (tempFile != null && tempFile.exists()) {
                            if (ImageUtils.rotateImage(tempFile)) {
                                mhandler.sendEmptyMessage(CAMERA_SUCCESS);
                            } else {
                                mhandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        } else {
                            mhandler.sendEmptyMessage(CAMERA_ERROR);
                        }
                    }
                }).start();
                break;
            default:
                break;
        }

        switch (resultCode) {
            case 100:
                area = data.getStringExtra("area");
                cityID = data.getStringExtra("cityId");
                tvLocation.setText(area);

                break;
            case 300:
                VedioUrlLocal = data.getStringExtra("vedioDir");
                VedioUrlLocalDir = data.getStringExtra("vedioPath");
                // Drops the last four characters of vedioPath, so "/a/b.mp4" becomes "/a/b". The
                // thumbnail is saved in that folder.
                VedioUrlLocalDir = VedioUrlLocalDir.substring(0, VedioUrlLocalDir.length() - 4);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(VedioUrlLocal);
                // Uses the frame at time 0 as the thumbnail. If that gives null, it falls back to
                // a 480 by 480 thumbnail from CommonUtils.
                Bitmap bitmap = retriever.getFrameAtTime(0);
                releaseRetriever(retriever);

                if (bitmap == null) {
                    bitmap = CommonUtils
                            .getVideoThumbnail(VedioUrlLocal, 480, 480,
                                    MediaStore.Images.Thumbnails.MINI_KIND);
                }

                hasVedio = true;
                // A video replaces the photos: images is cleared and the grid is hidden until the
                // video is deleted.
                images.clear();
                mAdapter.notifyDataSetChanged();
                gvTakePoto.setVisibility(View.GONE);
                // fileName names both the saved thumbnail and, on publish, its upload, so it must
                // not change between picking and publishing.
                fileName = new Date().getTime() + "";
                BitmapUtil.saveBmpToSd(this, bitmap, fileName,
                        VedioUrlLocalDir);
                Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
                ivVedio.setImageBitmap(bitmap1);
                rlVedio.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (data != null) {
                    // The chosen type's id becomes skillID, which InputOK requires and getParams
                    // sends as industryId.
                    WorkItem workItem = (WorkItem) data.getSerializableExtra("workItem");
                    skillID = workItem.getId();
                    String title = data.getStringExtra("title");
                    tv_chuzu_type.setText(title + " — " + workItem.getName());
                }
                break;
        }

    }

    /**
     * Routes a picker result by imageType. For description and category picks the path becomes the
     * recorded row's tag, which isCategoryOk reads later. Photos are appended to images. A video
     * replaces the photos and gets a thumbnail the same way as result code 300.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (imageType == IMAGE_DESC) {
            llCurrentLineView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentImageView);
        } else if (imageType == IMAGE_SKILL) {
            List<TImage> tImages = result.getImages();
            if (images == null) {
                images = new ArrayList<>();
            }
            for (TImage image : tImages) {
                images.add(image.getPath());
            }
            LogUtil.i("返回的图片集合长度为：" + images.size());
            mAdapter.notifyDataSetChanged();
        } else if (imageType == VIDEO) {
            VedioUrlLocal = result.getImage().getPath();
            // The thumbnail folder is the part of the path before the last "/", so "/a/b/c.mp4"
            // gives "/a/b".
            VedioUrlLocalDir = VedioUrlLocal.substring(0, VedioUrlLocal.lastIndexOf("/"));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(VedioUrlLocal);
            Bitmap bitmap = retriever.getFrameAtTime(0);
            releaseRetriever(retriever);

            if (bitmap == null) {
                bitmap = CommonUtils
                        .getVideoThumbnail(VedioUrlLocal, 480, 480,
                                MediaStore.Images.Thumbnails.MINI_KIND);
            }

            hasVedio = true;
            images.clear();
            mAdapter.notifyDataSetChanged();
            gvTakePoto.setVisibility(View.GONE);
            fileName = new Date().getTime() + "";
            BitmapUtil.saveBmpToSd(this, bitmap, fileName,
                    VedioUrlLocalDir);
            Bitmap bitmap1 = BitmapFactory.decodeFile(VedioUrlLocalDir + "/" + fileName + ".png");
            ivVedio.setImageBitmap(bitmap1);
            rlVedio.setVisibility(View.VISIBLE);
        } else if (imageType == IMAGE_CATEGORY) {
            llCurrentCategoryView.setTag(result.getImage().getPath());
            Glide.with(this).load(result.getImage().getPath()).into(currentCategoryImageView);
        }

    }

    /**
     * A cancelled pick leaves images, the row tags and imageType unchanged.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void widgetClick(View v) {

    }

}
