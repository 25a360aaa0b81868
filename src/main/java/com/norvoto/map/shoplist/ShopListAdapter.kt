/*
 * Binds mShopList to item_map_list rows through ShopListViewHolder and opens one of two shop
 * screens when a row is tapped. The activity creates it once and, after each load, calls setList
 * with the same list, which redraws every row. The click handler passes the tapped ShopBean as the
 * "shopBean" extra.
 */
package com.norvoto.map.shoplist

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norvoto.map.shopcenter.ShopCenterActivity
import com.norvoto.map.shophome.ShopDetailActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.response.map.ShopBean

class ShopListAdapter(context: Context, shopList:ArrayList<ShopBean>) : RecyclerView.Adapter<ShopListViewHolder>() {

    var mContext: Context? = context
    var mShopList: ArrayList<ShopBean>? = shopList

    /**
     * Replaces the reference and refreshes all rows without diffing, so every visible position is
     * bound again.
     */
    fun setList(shopList:ArrayList<ShopBean>) {
        mShopList =shopList
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopListViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_map_list, null)
        var holder = ShopListViewHolder(mContext!!, view)
        return holder
    }

    override fun getItemCount(): Int {
        return mShopList!!.size
    }

    override fun onBindViewHolder(holder: ShopListViewHolder, position: Int) {
        holder.setView(mShopList!!.get(position))
        // The listener reads the list at the position captured when the row was bound; each
        // setList rebinds rows, so that position is renewed after each load.
        holder.itemView.setOnClickListener (object:View.OnClickListener{
            override fun onClick(view: View?) {
                // status 1 opens the shop detail page, anything else the shop center
                if(mShopList!![position].getStatus()!! == 1) {
                    var intent = Intent(mContext, ShopDetailActivity::class.java)
                    intent.putExtra("shopBean", mShopList!![position])
                    mContext!!.startActivity(intent)
                } else{
                    var intent = Intent(mContext, ShopCenterActivity::class.java)
                    intent.putExtra("shopBean", mShopList!![position])
                    mContext!!.startActivity(intent)
                }

            }
        })

    }

}
