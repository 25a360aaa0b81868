/*
 * Pairs the shop-claim presenter, which uploads a document image and then submits the claim, with
 * the UI that receives the image key and the submission result.
 */
package com.norvoto.map.shophome

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.jalribex.freetime.hunter.request.map.ClaimShopRequest

interface ShopClaimContract {
    interface ShopClaimPresenter : BasePresenter {
        fun submitShopClaim(request: ClaimShopRequest)
        fun uploadImage(imgPath: String)
    }


    interface ShopClaimUI : BaseView<ShopClaimPresenter> {
        fun onSubmitResult(type: Int, msg: String)
        fun onUploadImageResult(imageKey: String)
    }
}
