/*
 * Shows a merchant's center screen, with a swipeable top pager of merchant pages and indicator
 * dots above a three-level category browser. initData reads the ShopBean extra and asks the
 * presenter to load details for its claim user. The result comes back through onLoadDataSuccess,
 * which builds the pager and the category lists, or through onLoadDataFailed, whose dialog closes
 * the screen. setPresenter must have stored the presenter before initData runs. The click handlers
 * and adapters share the category state held in the mCurrentType lists.
 */
package com.norvoto.map.shopcenter

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.norvoto.map.main.MapBaseActivity
import com.norvoto.map.shopcenter.ShopCenterConstract.ShopCenterPresenter
import com.norvoto.map.shopcenter.ShopCenterConstract.ShopCenterUI
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.map.shopcenter.ShopTopFragment
import com.jalribex.freetime.hunter.map.shophome.ShopTopAdapter
import com.jalribex.freetime.hunter.response.map.MerchantBean
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopDetailResponse
import com.jalribex.freetime.hunter.response.map.ShopType1Bean
import com.jalribex.freetime.hunter.response.map.ShopType2Bean
import com.jalribex.freetime.hunter.response.map.ShopType3Bean
import com.jalribex.freetime.hunter.response.user.AddFocusResponse
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.view.MyGridView
import com.jalribex.freetime.hunter.view.MyListView
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener
import kotlinx.android.synthetic.main.activity_shop_center.*

/**
 * 商家中心
 */
class ShopCenterActivity : MapBaseActivity(),ShopCenterUI {
    private var mResponse:ShopDetailResponse?=null
    //商家广告视频
    private var mVideoViews:ArrayList<Fragment>?=null
    // Index of the page last selected; onPageSelected stops this page's player before moving to
    // the new page.
    private var mCurrentPosition:Int?=0//记录上一次滑动到的顶部容器
    private var mPlayingPosition:Int?=0//正在播放视频的位置
    private var mVideoAdapter:ShopTopAdapter?=null

    private var mPresenter: ShopCenterConstract.ShopCenterPresenter?=null

    private var mCurrentType1List:ArrayList<ShopType1Bean>?=null//商家分类的type1
    // The second-level rows of the chosen first-level entry and the items of the chosen
    // second-level row; every category click replaces both.
    private var mCurrentType2List:ArrayList<ShopType2Bean>?=null
    private var mCurrentType3List:ArrayList<ShopType3Bean>?=null

    // Sent with the product list request when a third-level item is clicked.
    private var mCurrentType2Name:String?=null

    private var shopBean:ShopBean?=null

    private var mShopCenterImpl:ShopCenterImpl?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_center
    }

    override fun initView() {
        // Checks only the clicked row, rebuilds both adapters, then records its name; clicking row
        // 2 of 4 leaves rows 0, 1 and 3 unchecked.
        type2ListView.setOnItemClickListener { parent, view, position, id ->
            setSelectType2Data(position)
            mCurrentType2Name=mCurrentType2List!![position].name
        }

        // Passes the whole current third-level list plus the clicked index, so the next screen has
        // every sibling item.
        type3GridView.setOnItemClickListener { _, _, position, _ ->
            val intent=Intent(this,UserProductListActivity::class.java)
            intent.putParcelableArrayListExtra("typeList",mCurrentType3List!!)
            intent.putExtra("position",position)
            intent.putExtra("userId",shopBean!!.claimUserId)
            intent.putExtra("mCurrentType2Name",mCurrentType2Name)
            startActivity(intent)
        }
    }

    private fun setSelectType2Data(position: Int) {
        mCurrentType3List=mCurrentType2List!![position].items
        val size=mCurrentType2List!!.size
        for (i in 0..size-1){
            mCurrentType2List!![i].setCheck(i==position)
        }
        type2ListView.adapter=Type2Adapter(this,mCurrentType2List!!,position)
        type3GridView.adapter=Type3Adapter(this,mCurrentType3List!!)
    }

    override fun initData() {
        // Without this extra, the !! on the next line throws.
        shopBean=intent.getSerializableExtra("shopBean") as ShopBean?
        mShopCenterImpl=ShopCenterImpl(applicationContext,this)
        mPresenter!!.getInfoRequest(shopBean!!.claimUserId)
    }

    override fun onLoadDataSuccess(response: ShopDetailResponse) {
        // The callback may arrive off the main thread, so all view changes run on the UI thread.
        this@ShopCenterActivity.runOnUiThread {
            mResponse=response
            //广告视频 如果没有设置自己的广告  默认使用商家的背景图
            setTopVideoLayout(mResponse!!.merchantInfo?: ArrayList())
            //设置商品类型
            setTypeLayout(mResponse!!.items)
        }
    }

    // Adds one page and one dot per merchant and starts on the merchant whose merchantId matches
    // the ShopBean id. With three merchants and a match at index 2, dot 2 is selected and the
    // pager opens on page 2. With one merchant the dot is removed. With none, a single page is
    // built from the user's background image and the pager is sized to 390dp.
    private fun setTopVideoLayout(mList:ArrayList<MerchantBean>) {
        mVideoViews= ArrayList()
        var defaultSelect=0
        if (mList.size>0){
            mList.forEachIndexed { index, bean ->
                mVideoViews!!.add(ShopTopFragment.newInstant(bean,mResponse!!.userInfo))
                dotLayout.addView(mPresenter!!.getDotView())
                if (shopBean!!.id==bean.merchantId.toString()){
                    defaultSelect=index
                }
            }
            if (mList.size>1){
                mPresenter!!.setDotSelect(dotLayout,defaultSelect)
            }else{
                dotLayout.removeAllViews()
            }
        }else{
            val bean=MerchantBean()
            bean.setHomeImage(mResponse!!.userInfo.background)
            bean.setCreateUserId(1)
            bean.setClaimUserId(shopBean!!.claimUserId.toInt())
            mVideoViews!!.add(ShopTopFragment.newInstant(bean,mResponse!!.userInfo))
            videoPager.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    CommonUtils.dip2px(this,390f))
        }
        mVideoAdapter= ShopTopAdapter(mVideoViews!!, supportFragmentManager)
        videoPager.adapter= mVideoAdapter
        // The listener is registered before the default item is set, so a nonzero default fires
        // onPageSelected and moves mCurrentPosition and the dot to it.
        videoPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                if (mPlayingPosition==mCurrentPosition){
                    return
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Looks up the page being left through the old mCurrentPosition before that
                // position is overwritten.
                val fragment=mVideoViews!![mCurrentPosition!!]
                (fragment as ShopTopFragment).stopPlayer()
                mCurrentPosition=position
                mPresenter!!.setDotSelect(dotLayout,position)
            }

        })
        //默认是商家的首页
        videoPager.currentItem=defaultSelect
    }

    // Gives each first-level entry a view that opens its own branch when clicked, then shows the
    // first branch; an empty list leaves the lower lists untouched.
    private fun setTypeLayout(mList:ArrayList<ShopType1Bean>) {
        mCurrentType1List=mList
        if (mCurrentType1List!=null&&mCurrentType1List!!.size>0){
            //一级目录
            mCurrentType1List!!.forEachIndexed { index, bean ->
                val type1View=mPresenter!!.getType1View(bean)
                type1Layout.addView(type1View)
                //一级分类点击事件
                type1View.setOnClickListener {
                    setTypeListLayout(index)
                }
            }
            //默认是第一展示
            setTypeListLayout(0)
        }
    }

    // Shows the first second-level row of the chosen branch as selected, with that row's items in
    // the grid. Each first-level entry needs at least one row. Position 1 of 3 colors child 1 in
    // the theme color and the others gray.
    private fun setTypeListLayout(position:Int) {
        mCurrentType2List=mCurrentType1List!![position].items
        mCurrentType3List=mCurrentType2List!![0].items
        mCurrentType2List!![0].setCheck(true)
        mCurrentType2Name=mCurrentType2List!![0].name
        type2ListView.adapter= Type2Adapter(this, mCurrentType2List!!,0)
        type3GridView.adapter= Type3Adapter(this, mCurrentType3List!!)

        for (i in 0..type1Layout.childCount -1) {
            if (i==position){
                (type1Layout.getChildAt(i)as TextView).setTextColor(ContextCompat.getColor(this, R.color.appTheme))
            }else{
                (type1Layout.getChildAt(i)as TextView).setTextColor(ContextCompat.getColor(this, R.color.gray))
            }
        }
    }

    override fun onAddFriendSuccess(response: AddFocusResponse) {

    }

    // Any button index in the dialog closes the screen.
    override fun onLoadDataFailed(msg: String) {
        this@ShopCenterActivity.runOnUiThread {
            PromptUtil.showDialog(this,msg, object : DialogClickListener {
                override fun onClick(i: Int) {
                    finish()
                }
            })
        }

    }

    override fun setPresenter(presenter: ShopCenterPresenter) {
        mPresenter=presenter
    }
}
