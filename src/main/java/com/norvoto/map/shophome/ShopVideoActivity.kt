/*
 * Shows the shops near a map point as a vertical pager of looping videos, one page per shop, with
 * an info panel for the page in view. Shops are fetched through the list presenter: first filtered
 * by the industry passed in the intent, then, once a response returns fewer than 20 items, without
 * that filter and starting from the beginning again. Each response is appended to the shop list
 * and to a matching list of inflated page views, and the pager adapter is rebuilt over them. A
 * single video view is moved into the container of whichever page settles, and pull-to-refresh or
 * load-more is enabled only on the first or last page.
 */
package com.norvoto.map.shophome

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videoplayer.player.IjkVideoView
import com.dueeeke.videoplayer.player.PlayerConfig
import com.norvoto.map.main.MapBaseActivity
import com.norvoto.map.shopcenter.ShopCenterActivity
import com.norvoto.map.shoplist.ShopListContract
import com.norvoto.map.shoplist.ShopListImpl
import com.net.app.interfaces.ErrorResponse
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.utils.RequestUtil
import com.jalribex.freetime.hunter.view.dialog.DialogClickListener

import fr.castorflex.android.verticalviewpager.VerticalViewPager
import kotlinx.android.synthetic.main.activity_map_video.*

class ShopVideoActivity : MapBaseActivity(), ShopListContract.shopListUI, ViewPager.OnPageChangeListener{
    // One request object is reused for every load; onRefresh, onLoadMore and onLoadDataSuccess
    // change its page and industryId between calls.
    lateinit var mShopListRequest: GetShopListRequest
    // One inflated page per shop, kept index-aligned with mTotalList because both are cleared
    // together and extended with the same items in the same order.
    lateinit var mViews: ArrayList<View>
    // Every shop shown in the pager, in page order; pager positions index straight into it.
    var mTotalList: ArrayList<ShopBean> = arrayListOf()
    // Shops that arrived while the industry filter was still applied.
    var mTypeList: ArrayList<ShopBean> = arrayListOf()
    // Shops that arrived after the filter was dropped; its size becomes the next load-more offset.
    var mAllList: ArrayList<ShopBean> = arrayListOf()
    private lateinit var mVideoAdapter: ShopVideoAdapter
    private lateinit var mController: ShopVideoController
    private lateinit var mVideoView: IjkVideoView
    // Page the user is on, updated in onPageSelected.
    private var mCurrentPosition: Int = 0
    // Page whose container currently holds the video view, set at the end of startPlay.
    private var mPlayingPosition: Int = 0
    private lateinit var shopListPresenter: ShopListContract.ShopListPresenter
    private lateinit var shopListImpl: ShopListImpl

    // When true, the next successful response replaces all lists instead of appending.
    var mIsRefreshing = true
    var mIsTypeOver = false      //当类型下拉完成后重置开始位置

    // Creates the video view and controller that initData configures, so it must run before
    // initData.
    override fun initView() {
        mVideoView = IjkVideoView(this)
        mController = ShopVideoController(this)
        headerView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Guards against taps before the first load has filled the list.
                if (mTotalList ==null|| mTotalList.size == 0){
                    return
                }
                // A status of 1 opens the shop detail screen; any other value opens the shop
                // center screen. Both receive the bean of the visible page.
                if (mTotalList[mCurrentPosition].status == 1){
                    gotoHomeShop()
                }else{
                    gotoShopCenter()
                }
            }
        })
        startPlayerBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Hidden again because playback is resuming; the page controller shows it when
                // playback is paused.
                mVideoView.retry()
                startPlayerBtn.visibility = View.GONE
            }

        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mIsRefreshing = true
                mIsTypeOver = false
                // Restores the intent's industry because onLoadDataSuccess may have cleared it
                // when the filtered results ran out.
                mShopListRequest.page = 0
                mShopListRequest.industryId = intent.getStringExtra("industryId").toString()
                shopListPresenter.getListData(mShopListRequest)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mIsRefreshing = false
                // page holds the number of items already loaded in the current phase. Example: 12
                // filtered shops loaded, then the filter drops, so mAllList is empty and page
                // becomes 0; after 20 unfiltered shops, page becomes 20.
                if(mIsTypeOver&&mAllList.size==0){
                    mShopListRequest.page = 0
                }else{
                    if(!mIsTypeOver){
                        mShopListRequest.page = mTypeList.size
                    }else{
                        mShopListRequest.page = mAllList.size
                    }

                }
                shopListPresenter.getListData(mShopListRequest)
            }
        })
        refreshLayout.setRefreshFooter(BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map_video
    }

    override fun initData() {
        mViews = arrayListOf()
        // The getListData call below relies on shopListPresenter having been assigned through
        // setPresenter by then.
        shopListImpl = ShopListImpl(this, this@ShopVideoActivity)
        mShopListRequest = RequestUtil.getShopListRequest(this)
        // Missing coordinates default to 0.0 before being sent as strings.
        mShopListRequest.lat = intent.getDoubleExtra("markerLat", 0.0).toString()
        mShopListRequest.lng = intent.getDoubleExtra("markerLot", 0.0).toString()
        mShopListRequest.industryId = intent.getStringExtra("industryId").toString()
        shopListPresenter.getListData(mShopListRequest)

        // Looping makes each shop video replay until the page changes.
        val config = PlayerConfig.Builder()
            .setLooping()
            .build()
        mVideoView.setPlayerConfig(config)
        mVideoView.setVideoController(mController)  //设置控制器

    }

    override fun setPresenter(presenter: ShopListContract.ShopListPresenter) {
        shopListPresenter = presenter
    }

    // Fills the info panel from the shop at index.
    private fun setCurrentView(index:Int){
        shopContentTv.text = mTotalList[index].merchantTitle
        shopAddressTv.text = mTotalList[index].address
        lookCountTv.text = mTotalList[index].lookNum.toString()
        shopNameTv.text = mTotalList[index].merchantName
        shareCountTv.text = mTotalList[index].shareNum.toString()
        var imgUrl = mTotalList[index].claimFaceImage
        // TextUtils.isEmpty treats null as empty, so either a null or an empty claimed image falls
        // back to the created one.
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = mTotalList[index].createFaceImage
        }
        Glide.with(this).load(imgUrl).into(headerView)
        // Rebound on every page change so the captured index is always the page on screen.
        shareBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               shopListPresenter.shareVideo(mTotalList[index])
               shopListImpl.shareNumberAdd(mTotalList[index].id)
            }

        })
    }
    override fun onLoadDataSuccess(response: ShopResponse) {
        if(!response.succeeded()){
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }
        runOnUiThread(Runnable {
            //刷新时清空数据
            if (mIsRefreshing) {
                // Safe to clear here because refresh is enabled only on page 0, so
                // mCurrentPosition is already 0.
                mAllList.clear()
                mTotalList.clear()
                mTypeList.clear()
                mViews.clear()
            }
            // Captures the phase before this response can switch it, so the last filtered batch is
            // still filed under mTypeList.
            val typeOver = mIsTypeOver
            if(response.items.size<20){//返回数据小于20时切换为不限类型,从头加载
                mShopListRequest.industryId = ""
                // The page is reset only on the first switch, which keeps a later short unfiltered
                // batch from restarting at offset 0.
                if (!mIsTypeOver){
                    mShopListRequest.page = 0
                    mIsTypeOver = true
                }
            }
            if (response.items.size == 0) {//数据为0 直接全集
                if (mIsTypeOver){
                    mTotalList.addAll(mAllList)
                    addViews(mAllList)
                }

            } else {
                // Example: a first filtered batch of 12 goes to mTypeList and flips mIsTypeOver.
                // The next batch of 20 sees typeOver true and a non-empty mTypeList, so it goes to
                // mAllList.
                if (typeOver && mTypeList.size > 0) {
                    mAllList.addAll(response.items)
                } else {
                    mTypeList.addAll(response.items)
                }
                mTotalList.addAll(response.items)
                addViews(response.items)
            }
            // Reached only when nothing has ever loaded, after which the dialog closes the screen.
            if(mTotalList.size == 0){
                PromptUtil.showDialog(this, "店铺不存在！", DialogClickListener { finish() })
                return@Runnable
            }
            setVideoAdapter()
        })
    }

    fun setVideoAdapter(){
        // The adapter is rebuilt on every load; on load-more the pager is moved back to the page
        // being watched.
        mVideoAdapter = ShopVideoAdapter(mViews)
        shopVideoView.adapter = mVideoAdapter
        if (!mIsRefreshing && mCurrentPosition < mViews.size) {
            shopVideoView.currentItem = mCurrentPosition
        }
        // Also covers refresh and the first load, where the new adapter starts at page 0 and
        // mCurrentPosition is 0.
        setCurrentView(mCurrentPosition)
        setRefreshEnable()
        shopVideoView.setOnPageChangeListener(this)

        // Posted so playback starts after the pager has handled the new adapter and the page
        // containers exist.
        shopVideoView .post(Runnable {
            startPlay()
        })
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Resets any no-more-data state left on the footer.
        refreshLayout.setNoMoreData(false)

    }

    private fun setRefreshEnable(){
        // Example: with 12 pages, load-more is enabled only at position 11 and refresh only at 0.
        refreshLayout.setEnableLoadMore(mCurrentPosition == mViews.size - 1)
        refreshLayout.setEnableRefresh(mCurrentPosition == 0)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Skips settling back onto the page that is already playing, so its video is not
        // restarted.
        if(mPlayingPosition == mCurrentPosition){
            return
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Stops the old video before startPlay moves the view to the newly selected page.
            mVideoView.release()
            startPlayerBtn.visibility = View.GONE
            startPlay()

        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Only updates the panel here; the video switches when the scroll goes idle.
    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        setCurrentView(position)
        setRefreshEnable()
    }

    // Pages get only a thumbnail from homeImage; the video view is added later by startPlay.
    fun addViews(list:ArrayList<ShopBean>){
        for (item in list){
            val view = LayoutInflater.from(this).inflate(R.layout.item_shopvideo, null)
            val thumb = view.findViewById<ImageView>(R.id.thumb)
            Glide.with(this).load(item.homeImage).into(thumb)
            mViews.add(view)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun startPlay(){
        val itemView = mViews[mCurrentPosition]
        val container = itemView.findViewById<FrameLayout>(com.jph.takephoto.R.id.container)
        val thumb = itemView.findViewById<ImageView>(R.id.thumb)
        // Shows the page's thumbnail in the controller's thumb view.
        mController.getThumbView().setImageDrawable(thumb.getDrawable())
        val parent = mVideoView.parent
        // A view can have only one parent, so it must be detached from the previous page before
        // addView.
        if (parent != null && parent is FrameLayout) {
            parent.removeView(mVideoView)
        }
        container.addView(mVideoView)
        mVideoView.setUrl(mTotalList[mCurrentPosition].mediaUrl)
        val controller = StandardVideoController(this)
        // Tapping the video toggles between pausing, with the start button shown, and retrying,
        // with the button hidden.
        controller.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(mVideoView.isPlaying){
                    mVideoView.pause()
                    startPlayerBtn.visibility = View.VISIBLE
                }else{
                    mVideoView.retry()
                    startPlayerBtn.visibility = View.GONE
                }
            }
        })
        mVideoView.setVideoController(controller)
        mVideoView.setScreenScale(0)
        mVideoView.start()
        // Recorded so onPageScrollStateChanged can tell when the settled page is already playing.
        mPlayingPosition = mCurrentPosition
    }

    private fun gotoHomeShop(){
        val intent = Intent(this, ShopDetailActivity::class.java)
        intent.putExtra("shopBean",mTotalList[mCurrentPosition])
        startActivity(intent)
    }

    private fun gotoShopCenter(){
        val intent = Intent(this, ShopCenterActivity::class.java)
        intent.putExtra("shopBean",mTotalList[mCurrentPosition])
        startActivity(intent)
    }

    // The lifecycle callbacks below forward resume, pause and release to the single shared video
    // view.
    override fun onResume() {
        super.onResume()
        mVideoView.resume()
    }


    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView.release()
    }

    override fun onLoadTypeListSuccess(response: ShopTypeResponse) {

    }

    // The spinners are stopped without changing any lists, so the data already shown stays.
    override fun onLoadDataFaild(errorResponse: ErrorResponse) {
        runOnUiThread {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

}
