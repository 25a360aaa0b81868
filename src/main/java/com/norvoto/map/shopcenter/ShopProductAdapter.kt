/*
 * Shows a shop's Skill items in a RecyclerView. Each row is inflated from item_map_list and filled
 * by ShopProductViewHolder.setView. Tapping a row opens HunterDetailActivity with that item's
 * skill type and its id as a string. setList swaps in a new list and redraws every row.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.entity.Skill
import com.jalribex.freetime.hunter.ui.HunterDetailActivity

import java.util.ArrayList

class ShopProductAdapter(context: Context, shopList: ArrayList<Skill>) : RecyclerView.Adapter<ShopProductViewHolder>() {

    var mContext: Context? = null
    var mShopList: ArrayList<Skill>? = null

    init {
        mContext = context
        mShopList = shopList
    }

    /**
     * Keeps the list passed in rather than a copy, then redraws every row because no per-item
     * change is reported.
     */
    fun setList(shopList: ArrayList<Skill>) {
        mShopList = shopList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopProductViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_map_list, null)
        return ShopProductViewHolder(mContext!!, view!!)
    }

    override fun getItemCount(): Int {
        // The list must be set; getItemCount force-unwraps it.
        return mShopList!!.size
    }

    override fun onBindViewHolder(holder: ShopProductViewHolder, position: Int) {
        holder.setView(mShopList!![position])
        // The click handler reads the list when the row is clicked, using the position captured
        // when the row was bound.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, HunterDetailActivity::class.java)
                intent.putExtra("serviceType", mShopList!!.get(position).getSkillType())
                intent.putExtra("skillID", mShopList!!.get(position).getID().toString())
                mContext!!.startActivity(intent)
            }
        })
    }

}
