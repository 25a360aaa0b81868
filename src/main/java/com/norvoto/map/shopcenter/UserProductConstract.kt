/*
 * Pairs the product list screen with its presenter: the presenter runs getListData and reports the
 * result through onLoadDataSuccess or onLoadDataFail.
 */
package com.norvoto.map.shopcenter

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.jalribex.freetime.hunter.request.GetItemSkillPruductDataRequest
import com.jalribex.freetime.hunter.response.GetProjectResponse

interface UserProductConstract {
    interface ProductUI : BaseView<ProductPresenter> {
        fun onLoadDataSuccess(response: GetProjectResponse)
        fun onLoadDataFail(msg: String)
    }

    interface ProductPresenter : BasePresenter {
        fun getListData(request: GetItemSkillPruductDataRequest)
    }
}
