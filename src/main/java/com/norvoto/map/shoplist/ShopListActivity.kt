/*
 * Shows a paged, filterable list of shops. initData asks the presenter for the shop types.
 * onLoadTypeListSuccess then puts a "推荐" entry at the front and posts message 0, so the handler
 * builds one tab per type and requests page 0. Tab selection, search, clearing the search box,
 * pull-to-refresh and load-more all change the one shared mShopListRequest (industry id, merchant
 * name, page) and pass it to getListData. Results arrive in onLoadDataSuccess or onLoadDataFaild,
 * which replace or extend mShopList on the UI thread. The request, set by initData, and the
 * presenter, set by setPresenter, are used with !! by every listener.
 */
package com.norvoto.map.shoplist

import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bestar.recyclerview.BestarRecyclerView
import com.norvoto.map.main.MapBaseActivity
import com.net.app.interfaces.ErrorResponse
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.utils.RequestUtil
import kotlinx.android.synthetic.main.activity_map_list.*

class ShopListActivity :MapBaseActivity(), ShopListContract.shopListUI, TextWatcher{
    override fun onLoadDataSuccess(response: ShopResponse) {
        // The list, adapter, list view and dialog are touched only inside runOnUiThread, so this
        // callback may arrive on any thread.
        runOnUiThread {
            if (response.succeeded()) {
                // Page 0 means a fresh query from a refresh, a tab change or a search, so old
                // items are dropped first; any other page, or a null page, appends.
                if (mShopListRequest!!.page != null && 0 == mShopListRequest!!.page) {
                    mShopList!!.clear()
                }
                mShopList!!.addAll(response.items)

                // a full page of 20 means more items may follow
                hasMoreItems = response.items.size >= 20
                notifyAdapter()
                PromptUtil.closeProgressDialog()
            } else {
                // A response that did not succeed leaves mShopList unchanged and only ends the
                // refresh and loading indicators.
                finishLoading()
            }
        }
    }

    // A failure keeps the current items and the hasMoreItems value from the last successful load.
    override fun onLoadDataFaild(error: ErrorResponse) {
        runOnUiThread {
            finishLoading()
        }
    }

    // Used by both failure paths; unlike notifyAdapter it ends the refresh indicator whatever the
    // page is.
    private fun finishLoading() {
        this.mapListView.setOnRefreshComplete()
        // hasMoreItems starts false, so a failure before any success reports that no more items
        // exist.
        this.mapListView.onFinishLoading(hasMoreItems!!, false)
        PromptUtil.closeProgressDialog()
    }

    // The adapter is created once, on the first successful load, over the mShopList instance;
    // later loads pass that same list through setList, which redraws all rows.
    private fun notifyAdapter() {
        if (null == mShopListAdapter) {
            mShopListAdapter = ShopListAdapter(this, mShopList!!)
            this.mapListView.setAdapter(mShopListAdapter)
        } else {
            mShopListAdapter!!.setList(mShopList!!)
        }
        // The refresh indicator is ended only for page-0 loads; onFinishLoading below ends the
        // load-more state for every load.
        if (mShopListRequest!!.page != null && 0 == mShopListRequest!!.page) {
            this.mapListView.setOnRefreshComplete()
        }
        this.mapListView.onFinishLoading(hasMoreItems!!, false)
        PromptUtil.closeProgressDialog()
    }


    override fun setPresenter(presenter: ShopListContract.ShopListPresenter) {
        this.shopListPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return  R.layout.activity_map_list
    }



    // Holds every loaded page in order; its size becomes the next page value in onLoadMoreItems.
    private var mShopList:ArrayList<ShopBean>? = ArrayList<ShopBean>()


    // One request object serves every query, so the industry id and merchant name stay set across
    // paging and tab changes until something resets them.
    private var mShopListRequest: GetShopListRequest? = null

    private var mShopListAdapter: ShopListAdapter? = null

    private var shopListPresenter: ShopListContract.ShopListPresenter? = null

    private var shopListImpl: ShopListImpl? = null

    // Null until onLoadTypeListSuccess, so category taps do nothing before then; index 0 is the
    // inserted entry, which keeps indexes equal to tab positions.
    private var mShopTypeList: ArrayList<com.jalribex.freetime.hunter.response.map.ShopTypeBean>? = null

    // The dialog shown here is closed by a later list-load result; the type-list request starts
    // the chain that builds the tabs and loads the first page.
    override fun initData() {
        shopListImpl = ShopListImpl( this, this)
        mShopListRequest  = RequestUtil.getShopListRequest(this)
        PromptUtil.createDialog(this).show()
        shopListPresenter!!.getTypeList()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Only an emptied box starts a query: it drops the merchant-name filter and reloads page 0.
    // Typing text only shows the clear button, and searching waits for searchBtn.
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(searchKeyView.text.toString())) {
            deleteInputBtn.visibility = View.GONE
            mShopListRequest!!.merchantName = ""
            mShopListRequest!!.setPage(0)
            shopListPresenter!!.getListData(mShopListRequest!!)
            CommonUtils.hide(this)
        } else {
            deleteInputBtn.visibility = View.VISIBLE
        }
    }


    override fun initView() {

        uiSwitchToMapBtn.setOnClickListener(object:View.OnClickListener{

            override fun onClick(p0: View?) {
                finish()
            }

        })

        initRecyclerView()
        initSearchView()
        initTabLayout()
        categoryView.setOnClickListener(object:View.OnClickListener{

            override fun onClick(p0: View?) {
                if (null != mShopTypeList) {
                    // Passes the shared request and the type list, including its inserted first
                    // entry, to shopListImpl.
                    shopListImpl!!.showPopwindow(mShopTypeList!!,titleLayout, mShopListRequest!!)
                }
            }

        })
    }

    private fun initTabLayout() {
        shopTypeLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        shopTypeLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue))
        shopTypeLayout.setSelectedTabIndicatorHeight(3)

        shopTypeLayout.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                    // Both null checks skip a selection that happens before the presenter or the
                    // request is set.
                    if (null != shopListPresenter && null != mShopListRequest) {
                        // the first tab is the "recommended" one and has no industry filter
                        if (p0!!.position == 0) {
                            mShopListRequest!!.setIndustryId("")
                        } else {
                            // Tab p reads mShopTypeList[p]; index 0 holds the inserted entry, whose
                            // tab handler message 0 adds first.
                            mShopListRequest!!.setIndustryId(mShopTypeList!![p0.position].id.toString())
                        }

                        // Restarting at page 0 makes onLoadDataSuccess clear the old category's
                        // items; the merchant name is kept.
                        mShopListRequest!!.setPage(0)
                        shopListPresenter!!.getListData(mShopListRequest!!)
                    }
            }

        })
    }


    private fun initRecyclerView() {
        mapListView.setLayoutManager(LinearLayoutManager(this))

        mapListView.setSwipeEnable(true)
        mapListView.recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        mapListView.setOnRefreshListener (object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A refresh keeps the current filters and reloads from page 0, which replaces the
                // list on success.
                mShopListRequest!!.setPage(0);
                shopListPresenter!!.getListData(mShopListRequest!!)
            }

        })
        mapListView.setPagingableListener(object:BestarRecyclerView.PagingableListener{
            override fun onLoadMoreItems() {
                // The page value is the number of items already held, not a page index: after two
                // full pages of 20, the next request sends 40.
                mShopListRequest!!.setPage(mShopList!!.size)
                shopListPresenter!!.getListData(mShopListRequest!!)
            }

        })
    }


    // message 0: the type list has arrived, build the tabs and load the first page
    var handler: Handler = Handler (object:Handler.Callback{
        // The type-list callback may come from any thread; this handler was built with the
        // activity's main-thread looper, so tab building runs on the main thread.
        override fun handleMessage(msg: Message?): Boolean {
            when(msg!!.what){
                0->{
                    // The first tab is added alone with the fixed label, and addTabs skips index
                    // 0, so the inserted entry is not shown twice.
                    addTab("推荐")
                    addTabs()
                    mShopListRequest!!.setPage(0);
                    // This first load goes through shopListImpl rather than shopListPresenter.
                    shopListImpl!!.getListData(mShopListRequest!!)
                }
            }

            // Returning true marks every message as handled, including any other what value.
            return true;
        }

    })

    override fun onLoadTypeListSuccess(response: ShopTypeResponse) {
        // mShopTypeList refers to response.items itself, so the insert below changes that list.
        mShopTypeList = (response.items)
        // Builds the front entry with id 0 and the same label as the first tab.
        var bean = ShopTypeBean()
        bean.setId(0)
        bean.setName("推荐")
        bean.setIcon("http://assets.example/picture/main/tj.png")
        // Inserting at index 0 lines the list up with the tabs: the first tab shows this entry.
        mShopTypeList!!.add(0, bean)
        handler.sendEmptyMessage(0)
    }

    // Set only by successful loads: true when the last page held at least 20 items.
    private var hasMoreItems: Boolean? = false
    private fun addTabs() {
        // For example, types [A, B] become [推荐, A, B] after the insert; drop(1) yields A and B,
        // giving tabs 推荐, A, B at positions 0 to 2.
        for (bean in mShopTypeList!!.drop(1)) {
            addTab(bean.getName())
        }
    }

    private fun addTab(name: String): TabLayout.Tab {
        var tab = shopTypeLayout.newTab()
        tab.setCustomView(getTabLayout(name))
        shopTypeLayout.addTab(tab)

        return tab
    }

    private fun getTabLayout(name: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null)
        view.findViewById<TextView>(R.id.typeNameTv).setText(name)
        return view
    }

    private fun initSearchView() {
        searchKeyView.addTextChangedListener(this)

        // A saved key is only shown as a hint and the text stays empty; getSearchList uses it when
        // the box is empty.
        var searchKey = CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
        if(!TextUtils.isEmpty(searchKey)){
            searchKeyView.setHint(Editable.Factory.getInstance().newEditable(searchKey))
        }

        searchBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                getSearchList()
            }


        })
        deleteInputBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Setting empty text fires afterTextChanged, which clears the merchant filter and
                // reloads page 0.
                searchKeyView.setText(Editable.Factory.getInstance().newEditable(""))
            }


        })

    }

    private fun getSearchList() {

        var searchKey = searchKeyView.text.toString()
        // an empty input falls back to the stored search key
        if(TextUtils.isEmpty(searchKey)){
            searchKey = CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
            if(!TextUtils.isEmpty(searchKey)){
                // Putting the stored key in the box fires afterTextChanged with non-empty text,
                // which only shows the clear button.
                searchKeyView.setText(Editable.Factory.getInstance().newEditable(searchKey))
            } else{
                // With no stored key, the merchant name is sent as an empty string, the same value
                // afterTextChanged uses to clear the filter.
                searchKey = ""
            }
        }

        mShopListRequest!!.setMerchantName(searchKey)
        mShopListRequest!!.setPage(0)
        shopListPresenter!!.getListData(mShopListRequest!!)
        CommonUtils.hide(this)
    }

}
