/*
 * Shows one shop passed in through the launching Intent and lets the user phone it, play its video
 * or start a claim for it. initData reads the ShopBean and fills the views. For a logged-in user
 * it also starts checkUser, whose callback stores the authentication value and sets userChecked on
 * the UI thread. The claim button reads those two fields to choose between the login screen, a
 * retry prompt, a phone check before ShopClaimActivity, a waiting message or the verification
 * screen. A claim screen that returns result code 1 closes this activity.
 */
package com.norvoto.map.shophome

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norvoto.map.main.MapBaseActivity
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.user.GetUserInfoResponse
import com.jalribex.freetime.hunter.ui.LoginActivity
import com.jalribex.freetime.hunter.ui.PlayActivity
import com.jalribex.freetime.hunter.ui.RenzhengActivity
import com.jalribex.freetime.hunter.user.UserRequestUtils
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.LogUtil
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener

class ShopDetailActivity : MapBaseActivity() {
    /**
     * Set in initData and dereferenced with !! by every handler, so a launch without a "shopBean"
     * extra ends in a NullPointerException.
     */
    private var mShopBean: ShopBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_detail
    }

    override fun initView() {
        // Listeners read mShopBean only when clicked, so they depend on initData having run before
        // any tap.
        findViewById<TextView>(R.id.callTelBtn).setOnClickListener { CommonUtils.call(this, mShopBean!!.merchantTel) }
        findViewById<TextView>(R.id.callPhoneBtn).setOnClickListener { CommonUtils.call(this, mShopBean!!.merchantPhone) }

        findViewById<Button>(R.id.claimBtn).setOnClickListener {
            // Branch order matters: login is tested first, then whether a user-info response has
            // arrived, and only then isAuth, so isAuth is never read before a successful response.
            if (!CommonUtils.isLogin()) {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            } else if (!userChecked) {
                // Sends a new request so that a later tap can succeed if the one from initData
                // failed or is still pending.
                checkUser()
                PromptUtil.showDialog(this@ShopDetailActivity, "正在获取用户信息，请稍后重试")
            } else if (isAuth == 2) {
                PromptUtil.showDialog(this@ShopDetailActivity, "只允许该商家认领，你确定是该商家吗？", "是，并认领",
                        object : DialogClickListener {
                            override fun onClick(position: Int) {
                                // Position 1 is treated as the confirming button; other positions
                                // close the dialog with no action.
                                if (position == 1) {
                                    val phone = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE)
                                    // The claim goes ahead only when the phone stored in shared
                                    // preferences equals merchantPhone exactly; any difference
                                    // shows the mismatch prompt instead.
                                    if (phone != mShopBean!!.merchantPhone) {
                                        PromptUtil.showDialog(this@ShopDetailActivity, "该店铺手机号与你的注册手机号不一致，导致认领失败，如有疑问请联系客服！")
                                    } else {
                                        gotoClaim()
                                    }
                                }
                            }
                        })
            } else if (isAuth != 1 && isAuth != 3) {
                PromptUtil.showDialog(this@ShopDetailActivity, "您的实名认证正在审核中，请耐心等待，如有疑问请咨询你的客服")
            } else {
                PromptUtil.showDialog(this@ShopDetailActivity, "你还没有通过实名认证，认领前请先实名认证", "去实名", object : DialogClickListener {
                    override fun onClick(position: Int) {
                        if (position == 1) {
                            val intent = Intent(this@ShopDetailActivity, RenzhengActivity::class.java)
                            startActivity(intent)
                        }
                    }
                })
            }
        }
    }

    private fun gotoClaim() {
        val intent = Intent(this, ShopClaimActivity::class.java)
        intent.putExtra("shopId", mShopBean!!.id)
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1)
    }

    /**
     * Authentication value from the last successful user-info response; it stays 0 until one
     * arrives.
     */
    internal var isAuth = 0
    private var userChecked = false
    /**
     * Errors are ignored, and a null or unsuccessful response changes neither field, so
     * userChecked stays false and the next claim tap asks again.
     */
    private fun checkUser() {
        UserRequestUtils.getUserInfo(this,object :RequestInterface<GetUserInfoResponse>{
            override fun onReceivedData(response: GetUserInfoResponse?) {
                LogUtil.i(response.toString())
                // Both fields are written on the UI thread, where the click handlers that read
                // them also run.
                runOnUiThread {
                    if (response != null && response.succeeded()) {
                        isAuth = response.authentication
                        userChecked = true
                    }
                }
            }

            override fun onErrorData(errorResponse: ErrorResponse) {
            }

        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 from the claim request closes the detail screen; other codes return
        // the user here.
        if (requestCode == 1 && resultCode == 1) {
            finish()
        }
    }

    override fun initData() {
        // A missing extra gives null, which the next line's !! turns into a crash; an extra of
        // another type throws ClassCastException here.
        mShopBean = intent.getSerializableExtra("shopBean") as ShopBean?
        Glide.with(this).load(mShopBean!!.homeImage).into(findViewById<ImageView>(R.id.thumbImage))
        findViewById<TextView>(R.id.shopNameTv).text = mShopBean!!.merchantName

        // The landline row keeps its layout visibility when merchantTel is null or empty.
        if (!TextUtils.isEmpty(mShopBean!!.merchantTel)) {
            findViewById<LinearLayout>(R.id.telLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.shopTelTv).text = mShopBean!!.merchantTel
        }

        findViewById<TextView>(R.id.shopPhoneTv).text = mShopBean!!.merchantPhone
        findViewById<TextView>(R.id.shopIdTv).text = mShopBean!!.id
        findViewById<TextView>(R.id.shopAddressTv).text = mShopBean!!.address
        findViewById<ImageView>(R.id.playVideoBtn).setOnClickListener {
            val intent = Intent(this, PlayActivity::class.java)

            intent.putExtra("path", mShopBean!!.mediaUrl)
            startActivity(intent)
        }

        // Fetches the authentication state up front so the claim button can use it once the
        // response returns.
        if (CommonUtils.isLogin()) {
            checkUser()
        }

    }
}
