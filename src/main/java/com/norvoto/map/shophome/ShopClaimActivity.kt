/*
 * Lets the user attach a photo of a valid document and claim the shop whose id arrives as the
 * "shopId" intent extra. The photo comes either from the inherited takePhoto picker, through
 * takeSuccess, or from another screen's result, through onActivityResult. Both paths store
 * imagePath and preview it on getPhotoBtn. Claiming then runs in two stages through the presenter:
 * uploadImage first, then submitShopClaim once onUploadImageResult hands back a key. The outcome
 * of the claim arrives in onSubmitResult.
 */
package com.norvoto.map.shophome

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.norvoto.map.main.MapBaseActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.ClaimShopRequest
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener
import com.jalribex.freetime.hunter.view.dialog.MyDialog

class ShopClaimActivity : MapBaseActivity(), ShopClaimContract.ShopClaimUI {
    override fun getLayoutId(): Int = R.layout.activity_shop_claim
    /**
     * Only assigned through setPresenter, which ShopClaimImpl's constructor calls from initData;
     * the confirm and upload-result paths dereference it with !!, so initData must have run before
     * a claim is confirmed.
     */
    var mPresenter: ShopClaimContract.ShopClaimPresenter? = null
    /**
     * Local path of the chosen document photo; while empty, the claim button only shows a prompt.
     */
    var imagePath: String? = null
    /**
     * Dialog from the most recent getPhotoBtn tap, kept so mClickListener can dismiss it after a
     * pick starts.
     */
    private var dialog: MyDialog? = null
    private var mShopClaimImpl: ShopClaimImpl? = null

    override fun initView() {
        findViewById<Button>(R.id.claimBtn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (TextUtils.isEmpty(imagePath)) {
                            PromptUtil.showDialog(this@ShopClaimActivity, "请先拍摄或在相册选择有效证件？")
                        } else {
                            PromptUtil.showDialog(this@ShopClaimActivity, "确定提交证件照并认领店铺吗？",
                                    object : DialogClickListener {
                                        override fun onClick(tag: Int) {
                                            // Starts stage one; the uploaded key comes back later
                                            // through onUploadImageResult.
                                            mPresenter!!.uploadImage(imagePath!!)
                                        }
                                    })
                        }
                    }
                })
        findViewById<ImageView>(R.id.getPhotoBtn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        dialog = MyDialog.createTwoOptionDialog(this@ShopClaimActivity,
                                "相册选择", mClickListener)
                    }
                })

    }

    override fun initData() {
        // The presenter registers itself with this activity via setPresenter while being
        // constructed, so this field only keeps a reference to it.
        mShopClaimImpl = ShopClaimImpl(this, this)
    }

    private var mClickListener = object : DialogClickListener {
        // Only tag 2 is handled here; any other tag neither starts a pick nor dismisses the
        // dialog.
        override fun onClick(tag: Int) {
            // Option 2 picks a single photo from the album
            if (tag == 2) {

                // Quality compression with a 720-pixel cap shrinks the photo before it is handed
                // back through takeSuccess.
                takePhoto.onEnableCompress(
                        CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),
                        true)
                        .onPickMultiple(1)
                dialog!!.dismiss()
            }
        }
    }


    override fun onSubmitResult(type: Int, msg: String) {
        // Presenter callbacks may come from upload or network threads, so all dialog work is
        // posted to the UI thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                // Closes the progress dialog that onUploadImageResult opened before the claim was
                // submitted.
                PromptUtil.closeProgressDialog()
                when (type) {
                    // 0 means failure and 1 success; any other value only closes the progress
                    // dialog and shows nothing.
                    0 ->
                        PromptUtil.showDialog(this@ShopClaimActivity, "提交失败！")
                    1 ->
                        PromptUtil.showDialog(this@ShopClaimActivity, "恭喜认证成功，请耐心等待工作人员审核！",
                                object : DialogClickListener {
                                    override fun onClick(tag: Int) {
                                        // Result code 1 tells the launching screen that the claim
                                        // was submitted.
                                        setResult(1)
                                        finish()
                                    }
                                })
                }
            }
        })
    }

    override fun onUploadImageResult(imageKey: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                // The presenter reports both an empty path and a failed upload as an empty key, so
                // both cases end in this prompt.
                if (TextUtils.isEmpty(imageKey)) {
                    PromptUtil.showDialog(this@ShopClaimActivity, "图片上传失败！")
                } else {
                    PromptUtil.createDialog(this@ShopClaimActivity).show()
                    val request = ClaimShopRequest(this@ShopClaimActivity)
                    // The claim combines the stored member id, the shop id passed in by the
                    // caller, and the uploaded object key as the document reference.
                    request.userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
                    request.merchantId = intent.getStringExtra("shopId")
                    request.validDocumentation = imageKey
                    mPresenter!!.submitShopClaim(request)
                }
            }
        })
    }

    override fun setPresenter(presenter: ShopClaimContract.ShopClaimPresenter) {
        mPresenter = presenter
    }

    override fun takeSuccess(result: TResult?) {
        var cropPath = result!!.image.path
        var images = result!!.images
        // Only the first picked image is used, matching onPickMultiple(1); an empty list leaves
        // the previous imagePath and preview unchanged.
        if (images != null && images.size > 0) {
            imagePath = images!!.get(0).path
            val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
            findViewById<ImageView>(R.id.getPhotoBtn).setImageBitmap(bitmap)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A missing extra sets imagePath to null, which clears any earlier choice, so the
            // claim button prompts again.
            imagePath = data?.getStringExtra("imagePath")
            if (!TextUtils.isEmpty(imagePath)) {
                // decodeFile returns null for an unreadable file, and setImageBitmap(null) then
                // clears the preview.
                val bitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
                findViewById<ImageView>(R.id.getPhotoBtn).setImageBitmap(bitmap)
            }
        }
    }
}
