/*
 * Pairs a map screen with its presenter. ShopMapActivity calls getShopTypeList once, then
 * getListData on every tab switch or search. Answers come back through onLoadShopTypeListSuccess
 * and onLoadDataSuccess.
 */
package com.norvoto.map.main

import android.view.View

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean

interface ShopMapContract {
    interface ShopMapUi : BaseView<ShopMapPresenter> {

        fun onLoadDataResult(type: Int, msg: String)

        fun onLoadDataSuccess(response: ShopResponse)

        fun onLoadShopTypeListSuccess(response: ArrayList<ShopTypeBean>)
    }

    interface ShopMapPresenter : BasePresenter {

        fun moveMap(bean: ShopBean)

        /**
         * The activity passes its isFirstInit flag as isOnlyRecommend.
         */
        fun addMarkers(list: ArrayList<ShopBean>, isOnlyRecommend: Boolean)

        fun addMarker(bean: ShopBean)

        fun setCurrentLocation(scaleZoom: Boolean)

        fun getMarkerView(bean: ShopBean): View

        fun getListData(request: GetShopListRequest)

        fun gotoMapList()

        fun getShopTypeList()

        fun addScreenCenterMarker()
    }
}
