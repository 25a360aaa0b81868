/*
 * Declares the two sides of the shop center screen. The presenter loads merchant data and builds
 * small views, such as indicator dots and first-level category labels. The view, which
 * ShopCenterActivity implements, receives load results, friend-add results and failure messages.
 */
package com.norvoto.map.shopcenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.jalribex.freetime.hunter.response.map.ShopDetailResponse
import com.jalribex.freetime.hunter.response.map.ShopType1Bean
import com.jalribex.freetime.hunter.response.user.AddFocusResponse

interface ShopCenterConstract {

    interface ShopCenterPresenter : BasePresenter{
        /**
         * 商家首页
         */
        fun getInfoRequest(userId:String)

        fun addFriends(toId: String)

        /**
         * 发消息
         */
        fun sendMessageRequest(toId: String)

        /**
         * 打开聊天界面
         */
        fun toIm(toName: String, toId: String)

        /**
         * 顶部指示点
         */
        fun getDotView(): View

        /**
         * 选中指示点
         */
        fun setDotSelect(layout: ViewGroup, position: Int)

        /**
         * 一级分类视图
         */
        fun getType1View(bean: ShopType1Bean): TextView

    }

    /**
     * ShopCenterActivity wraps both load callbacks in runOnUiThread, so they may be called off the
     * main thread.
     */
    interface ShopCenterUI:BaseView<ShopCenterPresenter>{
        fun onLoadDataSuccess(response:ShopDetailResponse)
        fun onAddFriendSuccess(response:AddFocusResponse)
        fun onLoadDataFailed(msg: String)
    }
}
