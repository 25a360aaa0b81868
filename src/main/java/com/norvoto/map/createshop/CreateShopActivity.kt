/*
 * Drives a screen that creates a shop, or edits one when a MerchantBean arrives in the intent, by
 * collecting a video, an address and shop details and sending them through the presenter. Picking
 * a video stores its local path and asks the presenter for the first frame, which comes back in
 * setImageView. Tapping upload sends that frame as a thumbnail first, and the thumbnail's success
 * starts the video upload. The server keys returned by those uploads, imageKey and videoKey, are
 * shared state that is read when the request is built. Submitting checks the required fields in
 * order, then builds a create or an update request depending on whether initData set shopBean.
 */
package com.norvoto.map.createshop

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import com.bumptech.glide.Glide
import com.jph.takephoto.model.TResult
import com.norvoto.map.main.MapBaseActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.CreateShopRequest
import com.jalribex.freetime.hunter.request.map.UpdateShopRequest
import com.jalribex.freetime.hunter.response.map.MerchantBean
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener
import com.jalribex.freetime.hunter.view.dialog.MyDialog
import kotlinx.android.synthetic.main.activity_create_shop.*

/**
 * 创建店铺界面
 */
class CreateShopActivity : MapBaseActivity(), CreateShopContract.CreateShopUI {
    /**
     * 地址
     */
    private var address: String? = null
    // Must be assigned through setPresenter before initData runs, since initData and every
    // listener dereference it with !!.
    private var mPresenter: CreateShopContract.Presenter? = null
    private var videoPath: String? = null//视频本地路径
    // Non-null only after a video upload succeeds or when editing an existing shop; setVideoView
    // clears it, so a newly picked video must be uploaded before isSubmitOk passes.
    private var videoKey: String? = null//视频服务器路径
    private var imageKey: String? = null//首页缩略图服务器路径
    private var mImpl: CreateShopImpl? = null//处理上传本类
    private var dialog: MyDialog? = null
    private var shopTypeItems: ArrayList<ShopTypeBean>? = null//所有店铺分类
    // Both request builders dereference it; it is set by onShopTypeSelect or, in edit mode,
    // rebuilt from the shop's stored industry fields.
    private var shopTypeBean: ShopTypeBean? = null//某个店铺分类
    // Its presence decides edit mode: initData changes the title, and submit sends the update
    // request instead of the create request.
    private var shopBean: MerchantBean? = null//编辑状态下的shopBean
    /**
     * 视频首帧
     */
    private var mBitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_create_shop
    }

    override fun setPresenter(presenter: CreateShopContract.Presenter) {
        this.mPresenter = presenter
    }

    @SuppressLint("SetTextI18n")
    override fun setImageView(bitmap: Bitmap) {
        // Keeps the frame only while a video path is known, so a frame arriving with no chosen
        // video is dropped.
        if (videoPath != null) {
            mBitmap = bitmap
            videoImage.setImageBitmap(mBitmap)
            btnLayout.visibility = View.VISIBLE
            warningTv.text = "\u70b9\u51fb\"\u4e0a\u4f20\"\u6309\u94ae\u540e\uff0c\u4e0d\u7528\u7b49\u5f85\uff0c\u4f60\u53ef\u4ee5\u7ee7\u7eed\u5b8c\u5584\u5e97\u94fa\u5176\u4ed6\u4fe1\u606f\uff0c\u8282\u7701\u65f6\u95f4\u3002"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        address = intent.getStringExtra("address")
        if (!TextUtils.isEmpty(address)) {
            // The address extra carries two parts joined by '&': for "Main Rd&12" the label shows
            // "Main Rd" and the house-number field shows "12". Without '&', both substring calls
            // return the whole string, so both fields show it.
            addressTv.text = address!!.substringBefore("&")
            numAddressEt.text = Editable.Factory.getInstance().newEditable(address!!.substringAfter("&"))
        }
        video_Layout.setOnClickListener { me ->
            dialog = MyDialog.createTwoOptionDialog(this@CreateShopActivity, "\u4ece\u89c6\u9891\u76f8\u518c\u9009\u62e9", mClickListener)
        }
        resetVideoBtn.setOnClickListener { me ->
            dialog = MyDialog.createTwoOptionDialog(this@CreateShopActivity, "\u4ece\u89c6\u9891\u76f8\u518c\u9009\u62e9", mClickListener)
        }
        uploadBtn.setOnClickListener { me ->
            if (uploadBtn.text=="\u4e0a\u4f20\u6210\u529f"){
                return@setOnClickListener
            }
            // mBitmap is only filled by setImageView, so the first frame must have arrived before
            // an upload can start.
            if (mBitmap == null) {
                PromptUtil.showDialog(this@CreateShopActivity, "\u89c6\u9891\u4e0d\u5b58\u5728")
                return@setOnClickListener
            }
            // The upload is two steps: the thumbnail goes first, and its success callback at 300
            // starts the video upload. Reset stays hidden until the upload succeeds or fails so the
            // video can't be swapped mid-upload.
            mPresenter!!.uploadVideoThumbnail(mBitmap!!)
            resetVideoBtn.visibility = View.GONE
            uploadBtn.text = "\u6b63\u5728\u4e0a\u4f20..."
        }

        et2.setOnClickListener {
            CommonUtils.hide(this@CreateShopActivity)
            // Shows the types only once shopTypeItems has been filled by onGetShopTypeSuccess.
            shopTypeItems?.let { mPresenter!!.showShopTypes(it) }
        }

        submitBtn.setOnClickListener {
            if (!isSubmitOk()) {
                return@setOnClickListener
            }
            PromptUtil.createDialog(this@CreateShopActivity).show()
            // A progress dialog is opened first; onCreateShopResult closes it when the presenter
            // reports back.
            if(shopBean!=null){
                mPresenter!!.submitEditShopRequest(getEidtShopReuest())
            }else{
                mPresenter!!.submitCreateShopRequest(getCreateShopReuest())
            }
        }
    }

    private val mClickListener = object : DialogClickListener {
        override fun onClick(type: Int) {
            // Option 1 hands video capture to the presenter without dismissing the dialog here;
            // option 2 opens the video picker, whose result returns through takeSuccess, and
            // dismisses the dialog.
            when (type) {
                1 -> {
                    mPresenter!!.getVideoFromCamera()
                }
                2 -> {
                    takePhoto.onPickVideo()
                    dialog!!.dismiss()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 4 is the Android back key code, and the user is asked to confirm before leaving. The
        // method returns false for every key, so no key event is reported as consumed.
        if (keyCode == 4) {
            finishActivity()
        }
        return false
    }

    private fun finishActivity() {
        PromptUtil.showDialog(this, "\u4f60\u786e\u8ba4\u8981\u9000\u51fa\u7f16\u8f91\u5417\uff1f", object : DialogClickListener {
            override fun onClick(type: Int) {
                // Only the confirming option (type 1) closes the screen; any other type leaves it
                // open.
                if (type == 1) {
                    finish()
                }
            }
        })
    }

    // Checks run in a fixed order and stop at the first failure, showing only that prompt; with no
    // video chosen, only the video prompt appears even if other fields are empty.
    private fun isSubmitOk(): Boolean {
        if (TextUtils.isEmpty(videoPath)) {
            PromptUtil.showDialog(this, "\u8bf7\u5148\u9009\u62e9\u89c6\u9891")
            return false
        }
        if (TextUtils.isEmpty(videoKey)) {
            PromptUtil.showDialog(this, "\u8bf7\u5148\u4e0a\u4f20\u89c6\u9891\uff01")
            return false
        }
        if (TextUtils.isEmpty(numAddressEt.text.toString())) {
            PromptUtil.showDialog(this, "\u8bf7\u586b\u5199\u95e8\u724c\u53f7")
            return false
        }
        // et2 is filled only by onShopTypeSelect or by the edit-mode prefill, the same places that
        // set shopTypeBean, which the request builders dereference with !!.
        if (TextUtils.isEmpty(et2.text.toString())) {
            PromptUtil.showDialog(this, "\u8bf7\u9009\u62e9\u5e97\u94fa\u7c7b\u578b")
            return false
        }
        if (TextUtils.isEmpty(shopNameEt.text.toString())) {
            PromptUtil.showDialog(this, "\u8bf7\u586b\u5199\u5e97\u94fa\u540d\u79f0")
            return false
        }
        if (TextUtils.isEmpty(goodsEt.text.toString())) {
            PromptUtil.showDialog(this, "\u8bf7\u586b\u5199\u7ecf\u8425\u8303\u56f4")
            return false
        }
        if (TextUtils.isEmpty(phoneNumEt.text.toString())) {
            PromptUtil.showDialog(this, "\u8bf7\u586b\u5199\u5bf9\u5916\u63a5\u5355\u624b\u673a\u53f7")
            return false
        }
        // Only the length is checked: ten digits fail, while any 11 characters pass.
        if (phoneNumEt.text.toString().length != 11) {
            PromptUtil.showDialog(this, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7")
            return false
        }
        return true
    }

    override fun onCreateShopResult(type: Int, msg: String) {
        // Posted to the UI thread because it touches dialogs. Only the dialog's own type is
        // checked; confirming with 1 reports RESULT_OK to the caller and closes the screen.
        runOnUiThread({
            PromptUtil.closeProgressDialog()
            PromptUtil.showDialogNoCancel(this, msg, object : DialogClickListener {
                override fun onClick(type: Int) {
                    if (type == 1) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
        })


    }

    private fun getCreateShopReuest(): CreateShopRequest {
        val request = CreateShopRequest(this)
        // Only the part before '&' is sent as the address; the house number travels separately as
        // street, taken from the editable field.
        request.address = address?.substringBefore("&")
        request.userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
        // Coordinates come straight from the "lot" and "lat" intent extras as strings.
        request.longitude = intent.getStringExtra("lot")
        request.latitude = intent.getStringExtra("lat")
        request.mediaUrl = videoKey
        request.merchantTitle = goodsEt.text.toString()
        request.merchantName = shopNameEt.text.toString()
        request.merchantPhone = phoneNumEt.text.toString()
        request.merchantTel = telEt.text.toString()
        request.street = numAddressEt.text.toString()
        request.homeImage = imageKey
        request.industryId = shopTypeBean!!.id
        return request
    }

    private fun getEidtShopReuest(): UpdateShopRequest {
        val request = UpdateShopRequest(this)
        // Unlike the create request, the whole address extra is sent, including any part after
        // '&'; merchantId identifies the shop being updated.
        request.address = address
        request.merchantId = shopBean!!.merchantId.toString()
        request.longitude = intent.getStringExtra("lot")
        request.latitude = intent.getStringExtra("lat")
        request.mediaUrl = videoKey
        request.merchantTitle = goodsEt.text.toString()
        request.merchantName = shopNameEt.text.toString()
        request.merchantPhone = phoneNumEt.text.toString()
        request.merchantTel = telEt.text.toString()
        request.street = numAddressEt.text.toString()
        request.homeImage = imageKey
        request.industryId = shopTypeBean!!.id
        return request
    }

    override fun onGetShopTypeSuccess(response: ShopTypeResponse) {
        shopTypeItems = response.items
    }

    override fun onGetShopTypeFail(message: String) {}

    override fun onShopTypeSelect(bean: ShopTypeBean) {
        this.shopTypeBean = bean
        et2.text = bean.name
    }

    override fun initData() {
        mImpl = CreateShopImpl(this, this)
        // Requests the shop types before the edit-mode prefill; the list is only stored when
        // onGetShopTypeSuccess is called.
        mPresenter!!.getShopType()
        shopBean = intent.getSerializableExtra("shopBean") as MerchantBean?
        if (shopBean != null) {
            titleTv.text = "\u4fee\u6539\u5e97\u94fa"
            // Both video fields take the stored media URL, so isSubmitOk accepts the existing
            // video without a new upload.
            videoKey = shopBean!!.mediaUrl
            videoPath = shopBean!!.mediaUrl
            if (!TextUtils.isEmpty(shopBean!!.homeImage)) {
                Glide.with(this).load(shopBean!!.homeImage).into(videoImage)
                videoImage.visibility = View.VISIBLE
                videoPlayBtn.visibility = View.VISIBLE
                resetVideoBtn.visibility = View.VISIBLE
                btnLayout.visibility = View.VISIBLE
                // With an existing thumbnail the upload button is hidden because videoKey is
                // already set; reset stays visible so a new video can be picked.
                uploadBtn.visibility = View.GONE
            }
            addressTv.text = shopBean!!.address
            numAddressEt.text = Editable.Factory.getInstance().newEditable(shopBean!!.street)
            et2.text = shopBean!!.industryName
            shopNameEt.text = Editable.Factory.getInstance().newEditable(shopBean!!.merchantName)
            goodsEt.text = Editable.Factory.getInstance().newEditable(shopBean!!.merchantTitle)
            phoneNumEt.text = Editable.Factory.getInstance().newEditable(shopBean!!.merchantPhone)
            telEt.text = Editable.Factory.getInstance().newEditable(shopBean!!.merchantTel)
            // Rebuilds the selected type from the shop's stored fields, so submitting works
            // without choosing a type again.
            shopTypeBean = ShopTypeBean()
            shopTypeBean!!.name = shopBean!!.industryName
            shopTypeBean!!.id = shopBean!!.industryId
        }
        backBtn.setOnClickListener { v -> finishActivity() }
    }

    override fun takeSuccess(result: TResult) {
        // The picker reports the chosen video through the image field of the result, and its path
        // becomes the new local video.
        videoPath = result.image.path
        setVideoView()
    }

    private fun setVideoView() {
        if (!TextUtils.isEmpty(videoPath)) {
            videoImage.visibility = View.VISIBLE
            videoPlayBtn.visibility = View.VISIBLE
            uploadBtn.visibility = View.VISIBLE
            // Clears the previous server key and restores the upload button's look after an
            // earlier success turned it white, so the new video must be uploaded again. The
            // first-frame request answers through setImageView.
            videoKey = null
            uploadBtn.text = "\u4e0a\u4f20"
            uploadBtn.setBackgroundResource(R.drawable.shape_submit_bg)
            uploadBtn.setTextColor(Color.WHITE)
            mPresenter!!.getVideoFirstImg(videoPath!!)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onUploadProgress(percentage: Float) {
        // Treats percentage as a fraction and truncates it: 0.456 shows 45%.
        val p = (percentage * 100).toInt()
        runOnUiThread { uploadBtn.text = "\u4e0a\u4f20\u4e2d\uff08" + p + "%\uff09" }

    }

    override fun onUploadSuccess(type: Int, path: String) {
        runOnUiThread {
            // The thumbnail's key is stored and the video upload is started in the same step; the
            // video's key, stored in the other branch, is what isSubmitOk requires.
            if (type == (mImpl!!.THUMBNAILTYPE)) {
                //首页缩略图，上传成功，再上传视频
                mPresenter!!.uploadVideo(videoPath!!)
                imageKey = path
            } else if (type == (mImpl!!.VIDEOLTYPE)) {
                //视频上传成功
                videoKey = path
                uploadBtn.text = "\u4e0a\u4f20\u6210\u529f"
                uploadBtn.setBackgroundColor(Color.WHITE)
                uploadBtn.setTextColor(ContextCompat.getColor(this@CreateShopActivity,R.color.appTheme))
                resetVideoBtn.visibility = View.VISIBLE
            }
        }
    }

    override fun onUploadFail(type: Int, reason: String) {
        runOnUiThread {
            PromptUtil.showDialog(this@CreateShopActivity, reason)
            // Resetting the label lets the next tap restart from the thumbnail upload, and the
            // reset button shows again so another video can be chosen.
            uploadBtn.text = "\u4e0a\u4f20"
            resetVideoBtn.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the extracted first frame's pixels; the isRecycled check stops a second recycle
        // from running.
        if (mBitmap != null && !mBitmap!!.isRecycled) {
            mBitmap!!.recycle()
        }
    }
}
