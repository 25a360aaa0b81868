/*
 * Lists ShopType3Bean entries, each row showing the bean's name and an icon fetched with Glide;
 * row positions map one-to-one to list indices.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.response.map.ShopType3Bean

class Type3Adapter(context: Context, list: ArrayList<ShopType3Bean>) : BaseAdapter() {
    private var mContext: Context? = context
    private var mList: ArrayList<ShopType3Bean>? = list

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated per call, so convertView is never reused.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_type3, null)
        val bean = mList!![position]
        (view.findViewById<TextView>(R.id.typeNameTv)).text = bean.name
        // Glide loads bean.icon in the background and fills the ImageView when ready, so the row
        // is returned before its image appears.
        Glide.with(mContext).load(bean.icon).into(view.findViewById<ImageView>(R.id.typeImage))
        return view
    }

    override fun getItem(position: Int): Any {
        return mList!![position]
    }

    override fun getCount(): Int {
        return mList!!.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
