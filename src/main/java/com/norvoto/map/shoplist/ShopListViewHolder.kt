/*
 * Holds one shop row in a RecyclerView. setView looks up the row's views, loads the home image
 * with Glide, fills in the name and title, and formats the distance. Distances over 1000 are shown
 * in kilometres and all others in metres.
 */
package com.norvoto.map.shoplist

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.response.map.ShopBean

class ShopListViewHolder : RecyclerView.ViewHolder{
    var mContext: Context? = null
    constructor(context: Context, itemView: View?) : super(itemView) {
        // The context is kept for Glide's image loading in setView.
        this.mContext = context
    }

    fun setView(bean: ShopBean){
        // The views are looked up again on every bind rather than cached.
        var img: ImageView = itemView.findViewById(R.id.shopImageList)
        var title_tv:TextView = itemView.findViewById(R.id.title_tv)
        var title2_tv:TextView = itemView.findViewById(R.id.title2Tv)
        var distance_tv:TextView = itemView.findViewById(R.id.distanceTv)
        Glide.with(mContext).load(bean.homeImage).into(img)
        title_tv.text = bean.merchantName
        title2_tv.text = bean.merchantTitle
        var diatance:String = "距离" + bean.distance + "米"
        // Exactly 1000 stays in metres. 1500 becomes 1500/1000f = 1.5 and is shown with the
        // kilometre unit.
        if (bean.distance > 1000){
            diatance = "距离" + bean.distance/1000f + "公里"
        }
        distance_tv.setText(diatance)
    }


}
