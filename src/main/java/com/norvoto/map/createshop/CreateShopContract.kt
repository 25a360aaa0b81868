/*
 * Defines the contract between the shop create/edit screen and its presenter. The screen passes
 * requests, video paths and bitmaps to the Presenter, which answers later through the CreateShopUI
 * callbacks. Upload callbacks carry an Int that tells a video upload apart from a thumbnail
 * upload.
 */
package com.norvoto.map.createshop

import android.graphics.Bitmap

import com.norvoto.map.presenter.BasePresenter
import com.norvoto.map.presenter.BaseView
import com.jalribex.freetime.hunter.request.map.CreateShopRequest
import com.jalribex.freetime.hunter.request.map.UpdateShopRequest
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse

interface CreateShopContract {
    interface Presenter : BasePresenter {
        fun showShopTypes(items : ArrayList<ShopTypeBean>)
        fun getVideoFromLocal()
        fun getVideoFromCamera()
        fun submitCreateShopRequest(request : CreateShopRequest)
        fun submitEditShopRequest(request : UpdateShopRequest)
        fun getShopType()
        fun uploadVideoThumbnail(bitmap: Bitmap)
        fun getVideoFirstImg(videoPath : String)
        fun uploadVideo(videoPath: String)
    }

    interface CreateShopUI : BaseView<Presenter?> {
        fun onShopTypeSelect(bean : ShopTypeBean)
        /**
         * In CreateShopImpl, type is 1 on success and 0 on failure, and msg is the text to show
         * the user.
         */
        fun onCreateShopResult(type : Int, msg:String)
        fun onGetShopTypeSuccess(response :ShopTypeResponse)
        fun onGetShopTypeFail(message : String)
        fun setImageView(videoPath: Bitmap)
        /**
         * path receives the stored object key of the uploaded file.
         */
        fun onUploadSuccess(type : Int,path : String)
        fun onUploadFail(type: Int,reason:String)
        fun onUploadProgress(percentage:Float)
    }



}
