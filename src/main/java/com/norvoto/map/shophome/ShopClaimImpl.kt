/*
 * Presenter for shop claiming that turns a local image path into an uploaded object key and then
 * posts a claim request. Each outcome goes back to the view through callbacks instead of return
 * values: onUploadImageResult gets the key or an empty string, and onSubmitResult gets 0 or 1.
 * Constructing it registers it with the view.
 */
package com.norvoto.map.shophome

import android.content.Context
import android.text.TextUtils

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.request.map.ClaimShopRequest
import com.jalribex.freetime.hunter.response.BaseResponse
import com.jalribex.freetime.hunter.task.UploadTask

import java.util.Date

class ShopClaimImpl(context: Context, view: ShopClaimContract.ShopClaimUI) : ShopClaimContract.ShopClaimPresenter {

    var mContext: Context? = null
    var mView: ShopClaimContract.ShopClaimUI? = null

    init {
        mContext = context
        mView = view
        mView!!.setPresenter(this)
    }

    override fun uploadImage(imgPath: String) {

        if (TextUtils.isEmpty(imgPath)) {
            mView!!.onUploadImageResult("")
        } else {
            // The object name is the current epoch time in milliseconds under the "t_skill/"
            // prefix.
            UploadTask(mContext, true).UploadImage("t_skill/", Date().time.toString(), imgPath,
                    object : UploadTask.OnUploadCallBack {
                        override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            mView!!.onUploadImageResult("")
                        }

                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                            // The view stores the put request's object key, not anything from the
                            // result, as the document reference.
                            mView!!.onUploadImageResult(request!!.objectKey)
                        }
                    })

        }
    }

    override fun submitShopClaim(request: ClaimShopRequest) {
        RequestManager.builder().setResponse(BaseResponse::class.java).setRequestListener(object : RequestInterface<BaseResponse> {
            override fun onErrorData(p0: ErrorResponse?) {
                mView!!.onSubmitResult(0, p0!!.msg)
            }

            override fun onReceivedData(p0: BaseResponse?) {
                // A response that arrives but does not report success still counts as failure,
                // type 0.
                if (p0!!.succeeded()) {
                    mView!!.onSubmitResult(1, p0.message)
                } else {
                    mView!!.onSubmitResult(0, p0.message)
                }
            }

        }).requestByPost(request)
    }

}
