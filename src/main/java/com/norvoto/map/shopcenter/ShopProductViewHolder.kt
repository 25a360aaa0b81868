/*
 * Fills one list row from a Skill. Each call to setView looks up the image, title, subtitle and
 * price views again, loads the skill image with Glide through the stored context, and writes the
 * text fields.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.entity.Skill

class ShopProductViewHolder(context: Context, itemView: View?) : RecyclerView.ViewHolder(itemView) {
    var mContext: Context? = null

    init {
        this.mContext = context
    }

    fun setView(bean: Skill) {
        val shopImage = itemView.findViewById<ImageView>(R.id.shopImageList)
        val title = itemView.findViewById<TextView>(R.id.titleTv)
        val title2 = itemView.findViewById<TextView>(R.id.title2Tv)
        val distance = itemView.findViewById<TextView>(R.id.distanceTv)

        Glide.with(mContext).load(bean.skillImage).into(shopImage)
        title.text = bean.getTitle()
        title2.text = bean.getContent()
        // The price is written into distanceTv between the currency marks, so a price of 30 shows
        // as ¥30元.
        distance.text = "¥" + bean.getPrice() + "元"

    }
}
