/*
 * Video controller whose layout holds a thumbnail image; initView finds it and getThumbView hands
 * it to callers so they can load into it. setPlayState shows the thumbnail in state 0 and hides it
 * in state 3, and leaves it as it is in any other state.
 */
package com.norvoto.map.shophome

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.dueeeke.videoplayer.controller.BaseVideoController
import com.jalribex.freetime.hunter.R

class ShopVideoController(context: Context) : BaseVideoController(context) {
    var thumb: ImageView?=null

    override fun initView() {
        super.initView()
        // thumb is null until this runs, so getThumbView and setPlayState throw if called earlier.
        thumb=controllerView.findViewById(R.id.iv_thumb)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_shop_video
    }


    fun getThumbView(): ImageView {
        return thumb!!
    }


    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        when (playState) {
            0 -> thumb!!.setVisibility(View.VISIBLE)
            3 -> thumb!!.setVisibility(View.GONE)
        }
    }
}
