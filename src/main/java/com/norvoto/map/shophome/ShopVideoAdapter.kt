/*
 * Pages a list of ready-made views, adding each one to the container when the pager shows it and
 * removing it when the page goes away. setList swaps the list and notifies the pager.
 * getItemPosition then reports views that are no longer in the list as POSITION_NONE, so the pager
 * drops them.
 */
package com.norvoto.map.shophome

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

class ShopVideoAdapter(viewList: ArrayList<View>) : PagerAdapter() {
    /**
     * Each view serves as its own page key, and isViewFromObject compares the two by equality.
     */
    var mList: ArrayList<View>? = viewList

    fun setList(viewList: ArrayList<View>) {
        mList = viewList
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return mList!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(mList!![position])
        return mList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // Example: after setList replaces [a, b] with [b], b reports 0 and a reports
        // POSITION_NONE.
        val index = mList!!.indexOf(`object`)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }
}
