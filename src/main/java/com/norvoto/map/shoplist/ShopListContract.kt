/*
 * Declares both sides of the shop list screen: the presenter takes list and type-list requests,
 * and the UI receives their results. ShopListActivity implements shopListUI, calls getTypeList
 * once at startup and calls getListData with its shared request.
 */
package com.norvoto.map.shoplist

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.net.app.interfaces.ErrorResponse
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse

interface ShopListContract {
    interface ShopListPresenter : BasePresenter {
        /**
         * The request carries the page value, industry id and merchant name; the result is
         * delivered to onLoadDataSuccess or onLoadDataFaild.
         */
        fun getListData(request: GetShopListRequest)

        fun getTypeList()

        fun shareVideo(bean: ShopBean)
    }

    interface shopListUI : BaseView<ShopListPresenter> {
        fun onLoadDataSuccess(response: ShopResponse)

        fun onLoadDataFaild(error: ErrorResponse)

        fun onLoadTypeListSuccess(response: ShopTypeResponse)
    }
}
