/*
 * Lists ShopType2Bean names, coloring the row whose index equals the selectPosition given at
 * construction with the theme color and every other row black. The selection is fixed for the
 * adapter's life, so showing a different one means building a new adapter.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.response.map.ShopType2Bean

class Type2Adapter(context: Context, list: ArrayList<ShopType2Bean>,selectPosition:Int) : BaseAdapter() {
    private var mContext: Context? = context
    private var mList: ArrayList<ShopType2Bean>? = list
    private var mSelectPosition: Int? = selectPosition

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is never reused.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_type2, null)
        val bean = mList!![position]
        val nameTv = view.findViewById<TextView>(R.id.typeNameTv)
        nameTv.text = bean.name
        // With selectPosition 2, row 2 gets appTheme and rows 0, 1 and 3 get black.
        if (null == mSelectPosition || mSelectPosition != position){
            nameTv.setTextColor(ContextCompat.getColor(mContext!!,R.color.black))
        }else{
            nameTv.setTextColor(ContextCompat.getColor(mContext!!,R.color.appTheme))
        }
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
