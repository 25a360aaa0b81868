/*
 * Hands a pager a caller-supplied list of fragments by position, and lets the whole list be
 * replaced later.
 */
package com.jalribex.freetime.hunter.map.shophome

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ShopTopAdapter(viewList: ArrayList<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var mList: ArrayList<Fragment>? = viewList

    override fun getItem(position: Int): Fragment {
        return mList!![position]
    }

    override fun getCount(): Int = mList!!.size

    fun setList(viewList: ArrayList<Fragment>) {
        mList = viewList
        // Tells the pager that the count and items may have changed.
        notifyDataSetChanged()
    }
}
