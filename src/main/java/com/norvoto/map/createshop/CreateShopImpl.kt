/*
 * Presenter for the shop create/edit screen. It shows shop types in a picker, posts create and
 * update requests, and fetches types through RequestManager. It also extracts a video's first
 * frame through an Rx Observable and uploads files with UploadTask, handling that task's callbacks
 * itself. Every outcome goes to the view held in mView. The type field records which kind of
 * upload was started last, so the shared upload callbacks can tag their result. It is set before
 * each UploadTask starts.
 */
package com.norvoto.map.createshop

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.Toast

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.request.map.CreateShopRequest
import com.jalribex.freetime.hunter.request.map.GetShopTypeRequest
import com.jalribex.freetime.hunter.request.map.UpdateShopRequest
import com.jalribex.freetime.hunter.response.BaseResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.task.UploadTask
import com.jalribex.freetime.hunter.utils.BitmapUtil

import rx.Observable
import rx.Observer

/**
 * Passes itself as the UploadTask listener, so onSuccess, onFailure and onProgress below receive
 * the upload results.
 */
class CreateShopImpl(context: Context, view: CreateShopContract.CreateShopUI) : CreateShopContract.Presenter, UploadTask.OnUploadListener {
    override fun getVideoFromCamera() {

    }

    override fun getVideoFromLocal() {

    }
    /**
     * These codes are the type values passed to onUploadSuccess and onUploadFail.
     */
    val VIDEOLTYPE = 1
    val THUMBNAILTYPE = 2
    // Kind of the upload in progress (VIDEOLTYPE or THUMBNAILTYPE), reported back to the view
    var type : Int ? =null
    var mContext: Context? = context

    var mView: CreateShopContract.CreateShopUI? = view;

    /**
     * The view gets its presenter reference during construction, so it can call this presenter as
     * soon as the object exists.
     */
    init {
        mView!!.setPresenter(this)
    }

    override fun showShopTypes(items: ArrayList<ShopTypeBean>) {
        val item = ArrayList<String>()
        for (bean in items)
            item.add(bean.name)
        // The names were added in the same order as items, so picker row options1 maps directly to
        // items[options1].
        val view = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, option2, options3, v ->
            mView!!.onShopTypeSelect(items[options1])
        }).setTitleText("门店类型选择").build<String>()
        // Only one list is given, so the picker shows a single column.
        view.setPicker(item)
        view.show()
    }

    /**
     * Reports 1 with a fixed success text when the server accepts, otherwise 0 with the server
     * message or the error's msg.
     */
    override fun submitCreateShopRequest(request: CreateShopRequest) {
        RequestManager.builder().setResponse(BaseResponse::class.java)
                .setRequestListener(object : RequestInterface<BaseResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        mView!!.onCreateShopResult(0, error!!.msg)
                    }

                    override fun onReceivedData(response: BaseResponse?) {
                        if (response!!.succeeded()) {
                            mView!!.onCreateShopResult(1, "创建店铺成功，审核时长24小时内，请关注审核进度信息通知，如有疑问请联系客服。")
                        } else
                            mView!!.onCreateShopResult(0, response.getMessage())
                    }

                }).requestByPost(request)
    }

    /**
     * Uses the same onCreateShopResult codes as creation and differs only in the success text, so
     * the view cannot tell an edit result from a create result.
     */
    override fun submitEditShopRequest(request: UpdateShopRequest) {
        RequestManager.builder().setResponse(BaseResponse::class.java)
                .setRequestListener(object : RequestInterface<BaseResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        mView!!.onCreateShopResult(0, error!!.msg)
                    }

                    override fun onReceivedData(response: BaseResponse?) {
                        if (response!!.succeeded()) {
                            mView!!.onCreateShopResult(1, "修改店铺成功，审核时长24小时内，请关注审核进度信息通知，如有疑问请联系客服。")
                        } else
                            mView!!.onCreateShopResult(0, response.getMessage())
                    }

                }).requestByPost(request)
    }

    /**
     * On success, the whole response goes to the view, which can then pass its beans to
     * showShopTypes.
     */
    override fun getShopType() {
        val request = GetShopTypeRequest(mContext)
        RequestManager.builder().setResponse(ShopTypeResponse::class.java)
                .setRequestListener(object : RequestInterface<ShopTypeResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        mView!!.onGetShopTypeFail(error!!.msg)
                    }

                    override fun onReceivedData(response: ShopTypeResponse?) {
                        if (response!!.succeeded()) {
                            mView!!.onGetShopTypeSuccess(response)
                        } else {
                            mView!!.onGetShopTypeFail(response.getMessage())
                        }
                    }

                }).requestByGet(request)
    }


    override fun getVideoFirstImg(videoPath: String) {
        // No scheduler is set, so in RxJava 1 the thumbnail is extracted on the thread that calls
        // subscribe, before this method returns.
        Observable.create(Observable.OnSubscribe<Bitmap> { subscriber ->
            subscriber.onNext(BitmapUtil.getVideoThumbnail(videoPath))

            subscriber.onCompleted()
        })
                .subscribe(object : Observer<Bitmap> {
                    override fun onCompleted() {
                    }

                    // An exception from getVideoThumbnail ends up here, and only a toast is shown;
                    // the view receives no callback.
                    override fun onError(e: Throwable?) {
                        Toast.makeText(mContext,"获取视频首帧失败",Toast.LENGTH_LONG).show()
                    }

                    override fun onNext(t: Bitmap?) {
                        mView!!.setImageView(t!!)
                    }

                })
    }


    override fun uploadVideo(videoPath: String) {
        // The type is set before the path check, so an empty path is still reported as a video
        // failure, straight away and without starting a task.
        type = VIDEOLTYPE
        if (!TextUtils.isEmpty(videoPath)) {
            val task = UploadTask(mContext, false)
            task.UploadVideo(videoPath, this)
        } else
            mView!!.onUploadFail(VIDEOLTYPE,"视频路径为空")
    }

    override fun uploadVideoThumbnail(bitmap: Bitmap) {
        // Unlike uploadVideo, there is no input check here, and the task starts at once.
        type = THUMBNAILTYPE
        val task = UploadTask(mContext,false)
        task.UploadBitmap(bitmap,this)
    }

    /**
     * The same fixed text is reported whatever the client or service exception holds.
     */
    override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
        mView!!.onUploadFail(type!!,"上传失败")
    }


    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        // The object key of the put request is handed to the view as the uploaded path.
        mView!!.onUploadSuccess(type!!,request!!.objectKey)
    }

    /**
     * The percentage is forwarded unchanged, without the upload type.
     */
    override fun onProgress(percentage: Float) {
        mView!!.onUploadProgress(percentage)
    }

}
