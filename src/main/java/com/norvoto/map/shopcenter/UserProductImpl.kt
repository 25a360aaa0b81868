/*
 * Presenter that sends a GET request for the product list and forwards the outcome to its view.
 * Construction links the view to this presenter at once, so the view can call getListData right
 * after creating it. A response that reports success goes to onLoadDataSuccess; a non-null
 * unsuccessful response or a network error goes to onLoadDataFail with its message.
 */
package com.norvoto.map.shopcenter

import android.content.Context

import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.request.GetItemSkillPruductDataRequest
import com.jalribex.freetime.hunter.response.GetProjectResponse

class UserProductImpl(context: Context, view: UserProductConstract.ProductUI) : UserProductConstract.ProductPresenter {
    var mContext: Context? = context
    var mView: UserProductConstract.ProductUI? = view

    init {
        // Runs in init so the view's presenter is set before it issues any request.
        mView!!.setPresenter(this)
    }

    override fun getListData(request: GetItemSkillPruductDataRequest) {
        RequestManager.builder()
                .setResponse(GetProjectResponse::class.java)
                .setRequestListener(object : RequestInterface<GetProjectResponse> {
                    override fun onReceivedData(response: GetProjectResponse?) {
                        if (null != response&&response.succeeded()){
                            mView!!.onLoadDataSuccess(response)
                        }else{
                            mView!!.onLoadDataFail(response!!.message)
                        }
                    }

                    override fun onErrorData(errorResponse: ErrorResponse) {
                        mView!!.onLoadDataFail(errorResponse.msg)
                    }
                })
                .requestByGet(request)
    }
}
