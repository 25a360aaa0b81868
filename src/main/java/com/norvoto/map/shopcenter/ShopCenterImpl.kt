/*
 * Implements the shop-center presenter, which sends the shop-detail, follow and message requests
 * through RequestManager and hands the results back to the UI through its callbacks. The
 * constructor registers this object with the UI through setPresenter. Each request reads the
 * signed-in member's id from shared preferences. The class also builds small views for the UI:
 * indicator dots, which setDotSelect marks by their enabled state, and fixed-size category labels.
 * Opening a chat passes control to RongIM.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.GetShopDetailRequest
import com.jalribex.freetime.hunter.request.user.AddFocusRequest
import com.jalribex.freetime.hunter.request.user.SendMessageRequest
import com.jalribex.freetime.hunter.response.BaseResponse
import com.jalribex.freetime.hunter.response.map.ShopDetailResponse
import com.jalribex.freetime.hunter.response.map.ShopType1Bean
import com.jalribex.freetime.hunter.response.user.AddFocusResponse
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

/**
 * Holds the context and the UI from construction onward; every request callback writes its result
 * to that UI.
 */
class ShopCenterImpl(context: Context,presenter: ShopCenterConstract.ShopCenterUI) : ShopCenterConstract.ShopCenterPresenter{

    var mContext: Context? = null
    var mView: ShopCenterConstract.ShopCenterUI?=null

    /**
     * Registers this presenter with the UI right away, so the UI must be able to accept
     * setPresenter while this object is still being built.
     */
    init {
        this.mContext = context
        mView = presenter
        mView!!.setPresenter(this)
    }

    /**
     * This is an ordinary method, not a second constructor, and it only replaces the stored
     * context.
     */
    fun ShopCenterImpl(context: Context) {
        this.mContext = context
    }

    /**
     * Loads one shop's details with a GET request. userId names the shop being viewed and lookId
     * is the current member. A successful response goes to onLoadDataSuccess, while an
     * unsuccessful response passes its message to onLoadDataFailed. A transport error passes
     * error.msg to onLoadDataFailed. Both callbacks force-unwrap their argument.
     */
    override fun getInfoRequest(userId: String) {
        val request = GetShopDetailRequest(mContext)
        request.userId = userId
        request.lookId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
        request.status = 1
        request.source = "norvoto"
        RequestManager.builder()
                .setResponse(ShopDetailResponse::class.java)
                .setRequestListener(object : RequestInterface<ShopDetailResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        mView!!.onLoadDataFailed(error!!.msg)
                    }

                    override fun onReceivedData(response: ShopDetailResponse?) {
                        if (response!!.succeeded()) {
                            mView!!.onLoadDataSuccess(response)
                        } else {
                            mView!!.onLoadDataFailed(response.message)
                        }
                    }
                })
                .requestByGet(request)
    }

    /**
     * 获取圆点View
     */
    override fun getDotView(): View {
        val view = View(mContext)
        view.setBackgroundResource(R.drawable.shape_dot)
        // The size and margin are raw pixels, not dp, so each dot is 15 by 15 pixels with 10
        // pixels of space on its left.
        val layoutParams = LinearLayout.LayoutParams(15, 15)
        layoutParams.leftMargin = 10
        view.layoutParams = layoutParams
        return view
    }

    /**
     * 设置选择的点状态
     * @param layout
     * @param position
     */
    override fun setDotSelect(layout: ViewGroup, position: Int) {
        // Enables only the child at position. With three dots and position 1, the children end up
        // disabled, enabled, disabled. A position outside the range leaves every dot disabled.
        for (i in 0..layout.childCount - 1) {
            layout.getChildAt(i).isEnabled = position == i
        }
    }


    /**
     * Follows the user toId with a POST request. Only a successful response reaches the UI; a
     * transport error and an unsuccessful response both show the same failure dialog.
     */
    override fun addFriends(toId: String) {
        val request = AddFocusRequest(mContext)
        request.setToId(toId)
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))

        RequestManager.builder()
                .setResponse(AddFocusResponse::class.java)
                .setRequestListener(object : RequestInterface<AddFocusResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        PromptUtil.showDialog(mContext, "添加失败")
                    }

                    override fun onReceivedData(response: AddFocusResponse?) {
                        if (response!!.succeeded()) {
                            mView!!.onAddFriendSuccess(response)
                        } else {
                            PromptUtil.showDialog(mContext, "添加失败")
                        }
                    }
                })
                .requestByPost(request)
    }

    override fun toIm(toName: String, toId: String) {
        // Opens a private RongIM conversation with toId, using the application context. mContext
        // must not be null here.
        RongIM.getInstance().startConversation(mContext!!.applicationContext, Conversation.ConversationType.PRIVATE, toId, toName)
    }

    override fun getType1View(bean: ShopType1Bean): TextView {
        val tv = TextView(mContext)
        tv.text = bean.getName()
        tv.textSize = 14f
        // The label is 25 dp wide and 50 dp tall, converted to pixels with dip2px, and its text is
        // centred inside that box.
        val layoutParams = LinearLayout.LayoutParams(CommonUtils.dip2px(mContext, 25f), CommonUtils.dip2px(mContext, 50f))
        layoutParams.gravity = Gravity.CENTER
        tv.layoutParams = layoutParams
        tv.gravity = Gravity.CENTER
        tv.setBackgroundColor(Color.WHITE)
        return tv
    }

    override fun sendMessageRequest(toId: String) {
        val request = SendMessageRequest(mContext)
        // Both ids are parsed with toInt(), so a member id or toId that is not numeric throws
        // before any request is sent.
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID).toInt())
        request.setToId(toId.toInt())
        RequestManager.builder()
                .setResponse(BaseResponse::class.java)
                .setRequestListener(object : RequestInterface<BaseResponse> {
                    override fun onReceivedData(response: BaseResponse?) {
                        if (response != null && response.succeeded()) {

                        }
                    }

                    override fun onErrorData(error: ErrorResponse?) {

                    }
                }).requestByGet(request)
    }

}
