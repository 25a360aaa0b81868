/*
 * Presenter for a shop list screen: it sends the shop-list, shop-type and share-count requests
 * through RequestManager and hands each result to the UI through mShopListUI. The constructor
 * registers the presenter with the UI, so the UI holds it before any request is made.
 * showPopwindow puts the loaded types in a popup grid. Tapping a type writes its id into the
 * shared list request, resets the page to 0 and reloads the list through getListData. shareVideo
 * opens or closes a share popup for one shop.
 */
package com.norvoto.map.shoplist

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow

import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.map.main.SkillTypeAdapter
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.request.map.GetShopTypeRequest
import com.jalribex.freetime.hunter.request.map.ShareNumberShopRequest
import com.jalribex.freetime.hunter.response.BaseResponse
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.view.SharePopupWindow

class ShopListImpl : ShopListContract.ShopListPresenter {
    var mShopListUI: ShopListContract.shopListUI? = null

    var mContext:Context? = null

    /**
     * The popup window, its grid and its close icon are created together on the first non-empty
     * showPopwindow call and reused after that.
     */
    private var window:PopupWindow? = null
    private var gv_skill_menu: GridView? =null
    private var iv_dimiss:ImageView? = null
    /**
     * If a share popup is showing, a call only dismisses it. Otherwise a new SharePopupWindow is
     * built from the bean's name, title, share URL and home image and then shown, so repeated
     * calls alternate between opening and closing.
     */
    override fun shareVideo(bean: ShopBean) {
        if (share != null){
            if (share!!.isShowing){
                share!!.dismiss()
            }else{
                share = SharePopupWindow<ShopBean>(mContext,bean,bean.merchantName,bean.merchantTitle,bean.shareUrl,bean.homeImage)
                share!!.showShareWindow()
                share!!.show()
            }
        } else {
            share = SharePopupWindow<ShopBean>(mContext,bean,bean.merchantName,bean.merchantTitle,bean.shareUrl,bean.homeImage)
            share!!.showShareWindow()
            share!!.show()
        }
    }

    private var share: SharePopupWindow<ShopBean>?= null
    constructor(context: Context,shopListUI: ShopListContract.shopListUI){
        this.mContext = context
        this.mShopListUI = shopListUI
        // Registering here means mShopListUI must be non-null; the double-bang throws otherwise.
        mShopListUI!!.setPresenter(this)
    }

    override fun getListData(request: GetShopListRequest) {
        RequestManager.builder().setResponse(ShopResponse::class.java)
                .setRequestListener(object : RequestInterface<ShopResponse>{
                    override fun onReceivedData(response: ShopResponse?) {
                        // The response goes to onLoadDataSuccess without a succeeded() check,
                        // unlike the type-list request below.
                        mShopListUI!!.onLoadDataSuccess(response!!)
                    }

                    override fun onErrorData(error: ErrorResponse?) {
                        mShopListUI!!.onLoadDataFaild(error!!)
                    }

                }).requestByGet(request)
    }

    override fun getTypeList() {
        var request:GetShopTypeRequest  = GetShopTypeRequest(mContext)
        RequestManager.builder().setResponse(ShopTypeResponse::class.java)
                .setRequestListener(object : RequestInterface<ShopTypeResponse>{
                    override fun onReceivedData(response: ShopTypeResponse?) {
                        // A response that did not succeed is dropped silently; the UI gets no
                        // callback for it.
                        if (response!!.succeeded()){
                            mShopListUI!!.onLoadTypeListSuccess(response!!)
                        }
                    }

                    override fun onErrorData(error: ErrorResponse?) {
                        // Type-list network errors reuse the list-loading failure callback.
                        mShopListUI!!.onLoadDataFaild(error!!)
                    }

                }).requestByGet(request)
    }
    fun showPopwindow(typeList: ArrayList<ShopTypeBean>, view: View, request: GetShopListRequest) {
        // With no types, nothing is inflated and no popup appears.
        if (typeList.size==0){
            return
        }
        if (window == null){
            var inflater:LayoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var contentView:View = inflater.inflate(R.layout.pop_skill_menu,null)
            window = PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            // Together with the background drawable below, making the window focusable lets a
            // touch outside it or the back key dismiss it.
            window!!.isFocusable = true
            window!!.setBackgroundDrawable(ColorDrawable())
            gv_skill_menu = contentView.findViewById(R.id.gv_skill_menu)
            iv_dimiss = contentView.findViewById(R.id.iv_dimiss)
        }
        window!!.showAsDropDown(view)
        // The adapter is created only once, from the typeList of the first call.
        if (skillMenuAdapter==null){
            skillMenuAdapter = SkillTypeAdapter(mContext,typeList,R.color.white)
            gv_skill_menu!!.adapter = skillMenuAdapter
        }
        // Both listeners are set again on every call, so they use the request and typeList passed
        // in this time.
        iv_dimiss!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                window!!.dismiss()
            }

        })

        gv_skill_menu!!.setOnItemClickListener(object:AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing grid position 2 sets typeList[2].id as the industry id. Resetting the
                // page to 0 makes the reload start from the first page.
                request.setIndustryId(typeList.get(position).id.toString())
                request.setPage(0)
                getListData(request)
                window!!.dismiss()

            }

        })
    }

    private var skillMenuAdapter : SkillTypeAdapter? = null

    fun shareNumberAdd(merchanId: String) {
        var request:ShareNumberShopRequest = ShareNumberShopRequest(mContext)
        // toInt() throws NumberFormatException if merchanId is not numeric.
        request.setMerchantId(merchanId.toInt())
        request.setUserId(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
        // The POST result is ignored, since both callbacks are empty.
        RequestManager.builder().setResponse(BaseResponse::class.java)
                .setRequestListener(object : RequestInterface<BaseResponse>{
                    override fun onReceivedData(response: BaseResponse?) {
                    }
                    override fun onErrorData(error: ErrorResponse?) {
                    }

                }).requestByPost(request)

    }

}
