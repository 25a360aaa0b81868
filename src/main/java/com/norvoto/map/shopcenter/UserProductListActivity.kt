/*
 * Shows a scrollable tab strip of ShopType3Bean categories above a pull-to-refresh, pageable
 * product list for one user. initData builds the presenter, adds the tabs, builds the request and
 * starts the first load. Refresh, paging and tab changes all reuse that one mutable request with a
 * new page or industry id. Results land in onLoadDataSuccess, which updates mList and posts to
 * mHandler so the adapter update runs on the main thread.
 */
package com.norvoto.map.shopcenter

import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bestar.recyclerview.BestarRecyclerView
import com.norvoto.map.main.MapBaseActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.entity.Skill
import com.jalribex.freetime.hunter.request.GetItemSkillPruductDataRequest
import com.jalribex.freetime.hunter.response.GetProjectResponse
import com.jalribex.freetime.hunter.response.map.ShopType3Bean
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil

class UserProductListActivity : MapBaseActivity(), UserProductConstract.ProductUI {
    /**
     * Category list from the intent; tab index i maps to element i, whose id becomes the request's
     * industry id.
     */
    private var mCurrentType3List: ArrayList<ShopType3Bean>? = null
    private var mRequest: GetItemSkillPruductDataRequest? = null
    private var mProductImpl: UserProductImpl? = null
    private var mList: ArrayList<Skill>? = null
    private var mPresenter: UserProductConstract.ProductPresenter? = null
    private var mAdapter: ShopProductAdapter? = null
    /**
     * Index of the category to open first; it picks both the initially selected tab and the first
     * request's industry.
     */
    private var mPosition: Int? = null
    /**
     * Called from UserProductImpl's init block, which is how mPresenter gets set before initData's
     * first load.
     */
    override fun setPresenter(presenter: UserProductConstract.ProductPresenter) {
        mPresenter = presenter
    }

    override fun initView() {
        findViewById<TextView>(R.id.titleTv).text = intent.getStringExtra("mCurrentType2Name")
        initTabLayout()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<BestarRecyclerView>(R.id.productListView).setLayoutManager(LinearLayoutManager(this))
        findViewById<BestarRecyclerView>(R.id.productListView).run {
            setSwipeEnable(true)
            recyclerView.addItemDecoration(DividerItemDecoration(this@UserProductListActivity, DividerItemDecoration.VERTICAL))
            setOnRefreshListener {
                // Pull-to-refresh restarts at page 0, which makes onLoadDataSuccess replace the
                // list rather than append.
                mRequest!!.setPage(0)
                mPresenter!!.getListData(mRequest!!)
            }
            setPagingableListener {
                // The page value sent is the count of items already held, an offset: after two
                // full pages of 20 it is 40.
                mRequest!!.setPage(mList!!.size)
                mPresenter!!.getListData(mRequest!!)
            }
        }
    }

    override fun onLoadDataSuccess(response: GetProjectResponse) {
        // Page 0 means a fresh load, so the list is replaced; any other page appends to the
        // current list.
        if (mRequest!!.getPage() != null && mRequest!!.getPage() == 0) {
            mList = response.items
        } else {
            mList!!.addAll(response.items)
        }
        // Posting message 0 moves the adapter update onto the main thread, since mHandler was
        // built there.
        mHandler.sendEmptyMessage(0)
    }

    override fun onLoadDataFail(msg: String) {
        // Views and dialogs are touched here, so the work is moved onto the UI thread.
        runOnUiThread {
            findViewById<BestarRecyclerView>(R.id.productListView).setOnRefreshComplete()
            findViewById<BestarRecyclerView>(R.id.productListView).onFinishLoading(true, false)
            PromptUtil.closeProgressDialog()
            PromptUtil.showToast(this, msg)
        }
    }

    var mHandler = Handler(
            Handler.Callback { msg ->
                if (msg.what == 0) {
                    notifyListAdapter()
                }
                true
            })

    private fun initTabLayout() {
        val shopTypeLayout = findViewById<TabLayout>(R.id.shopTypeLayout)
        shopTypeLayout.tabMode = TabLayout.MODE_SCROLLABLE
        shopTypeLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue))
        shopTypeLayout.setSelectedTabIndicatorHeight(3);
        shopTypeLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // If a tab gets selected while addTabs runs in initData, mRequest is still null,
                // so no extra load starts.
                if (mRequest != null) {
                    PromptUtil.createDialog(this@UserProductListActivity).show()
                    // Switches category in place on the shared request and restarts at page 0, so
                    // the new items replace the old ones.
                    mRequest!!.industryId = mCurrentType3List!![tab!!.position].id.toString()
                    mRequest!!.setPage(0)
                    mPresenter!!.getListData(mRequest!!)
                }
            }

        })
    }

    private fun addTabs() {
        for ((index, it) in this.mCurrentType3List!!.withIndex()) {
            val newTab = findViewById<TabLayout>(R.id.shopTypeLayout).newTab()
            val name = it.name
            newTab.customView = getTabLayout(name)
            //index为position
            findViewById<TabLayout>(R.id.shopTypeLayout).addTab(newTab, mPosition != null && index == mPosition)
        }
    }

    private fun getTabLayout(name: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null)
        val nameTv = view.findViewById<TextView>(R.id.typeNameTv)
        nameTv.text = name
        return view
    }

    override fun initData() {
        mPosition = intent.getIntExtra("position", 0)
        mCurrentType3List = intent.getParcelableArrayListExtra("typeList")
        // Creating the presenter registers it through setPresenter, which must happen before
        // getListData below.
        mProductImpl = UserProductImpl(this, this)
        addTabs()
        //初始化请求类
        mRequest = getRequest()
        PromptUtil.createDialog(this).show()
        mPresenter!!.getListData(mRequest!!)
    }

    private fun notifyListAdapter() {
        if (mAdapter == null) {
            // The first load creates and attaches the adapter; later loads hand it the updated
            // list.
            mAdapter = ShopProductAdapter(this, mList!!)
            findViewById<BestarRecyclerView>(R.id.productListView).setAdapter(mAdapter)
        } else {
            mAdapter!!.setList(mList!!)
        }
        // Only a page-0 load ends the refresh spinner; the paging footer is finished after every
        // load.
        if (mRequest!!.getPage() != null && mRequest!!.getPage() == 0) {
            findViewById<BestarRecyclerView>(R.id.productListView).setOnRefreshComplete()
        }
        findViewById<BestarRecyclerView>(R.id.productListView).onFinishLoading(true, false)
        PromptUtil.closeProgressDialog()
    }

    private fun getRequest(): GetItemSkillPruductDataRequest? {
        val request = GetItemSkillPruductDataRequest(this)
        //userId
        var memberId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
        if (TextUtils.isEmpty(memberId)) {
            // An empty member id is sent as "0".
            memberId = "0"
        }
        val cityCode = CommonUtils.getStringFromSP(SharedPreferenceConstant.CITYCODE)
        request.setCityId(cityCode)
        request.setUserId(memberId)
        request.setSkillUserId(intent.getStringExtra("userId"))
        // The first request targets the category at mPosition, the same one whose tab was
        // selected.
        request.setIndustryId(mCurrentType3List!![mPosition!!].id.toString())
        request.setPage(0)
        request.setPageSize(20)
        request.setType(4)
        request.setVersion("V4")
        return request
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_product_list
    }
}
