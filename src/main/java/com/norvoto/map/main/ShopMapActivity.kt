/*
 * Shows shops on a map under a scrollable category tab bar, with a search box and a category
 * popup, as the UI side of ShopMapContract. initData builds mRequest and asks the presenter for
 * shop types. onLoadShopTypeListSuccess prepends the recommend entry and posts message 1, which
 * builds the tabs. Selecting a tab or searching edits mRequest and calls getListData.
 * onLoadDataSuccess refills mShopList and posts message 0, which passes the list and isFirstInit
 * to addMarkers. Tab positions must stay aligned with mShopTypeList indexes, because onTabSelected
 * looks up the category by position.
 */
package com.norvoto.map.main

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.utils.RequestUtil

class ShopMapActivity : MapBaseActivity(), ShopMapContract.ShopMapUi, TextWatcher {
    override fun getLayoutId():Int{
        return R.layout.activity_map;
    }
    private var mMapView: MapView? = null
    private var aMap: AMap? = null

    private var mShopMapImpl: ShopMapImpl? = null

    /**
     * Kept as one instance and refilled in place by onLoadDataSuccess, so the handler always reads
     * the latest results.
     */
    private var mShopList: ArrayList<ShopBean>? = ArrayList()

    private var mPresenter: ShopMapContract.ShopMapPresenter? = null

    private var mRequest: GetShopListRequest?=null

    /**
     * Null until shop types load; afterwards index 0 is the inserted recommend entry and index p
     * matches tab p.
     */
    private var mShopTypeList: ArrayList<ShopTypeBean>? = null

    /**
     * Passed to addMarkers as isOnlyRecommend. It is true for the first load and for the first
     * tab, and false after a search or any other tab.
     */
    private var isFirstInit = true

    // 0: shop list loaded, 1: shop type list loaded
    var handler: Handler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            when (message.what) {
                0 -> {
                    mPresenter!!.addMarkers(mShopList!!, isFirstInit)
                    PromptUtil.closeProgressDialog()
                }
                1->{
                    // The first tab's label is added before addTabs, so tab positions match
                    // mShopTypeList indexes. Adding the first tab to an empty TabLayout selects
                    // it, which fires onTabSelected at position 0 and triggers the first shop-list
                    // load.
                    addTab("推荐")
                    addTabs()
                }
            }
            return true
        }
    })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView receives each activity lifecycle call (here, onResume, onDestroy and
        // onSaveInstanceState), always after the super call.
        mMapView!!.onCreate(savedInstanceState)
    }



    private fun initMapView() {
        mMapView = findViewById(R.id.mapView)
        // The AMap is fetched only once; later calls reuse it.
        if (aMap == null) {
            aMap = mMapView!!.getMap()
        }
        mShopMapImpl = ShopMapImpl(this@ShopMapActivity, this@ShopMapActivity)
        // The helper gets the map and view before any presenter call that draws on the map.
        mShopMapImpl!!.setMap(aMap!!)
        mShopMapImpl!!.setMapView(mMapView!!)
        mPresenter!!.setCurrentLocation(true)
        // Posted to the view's queue, so addScreenCenterMarker runs 300 ms later, after
        // setCurrentLocation has been called.
        mMapView!!.postDelayed(object : Runnable {
            override fun run() {
                mPresenter!!.addScreenCenterMarker()
            }
        }, 300)
    }


    private fun initGuideLayout() {
        // The flag is saved as soon as the guide is shown, so the guide appears only once even if
        // the user never taps it.
        if (!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_MAP_GUIDE)) {
            findViewById<ImageView>(R.id.guideImage).visibility = View.VISIBLE
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_MAP_GUIDE, true)
            // The first tap swaps in the second guide image and the second tap hides it.
            var isClick = false
            findViewById<ImageView>(R.id.guideImage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isClick) {
                        findViewById<ImageView>(R.id.guideImage).setBackgroundResource(R.mipmap.find_guide_2)
                        isClick = true
                    } else {
                        findViewById<ImageView>(R.id.guideImage).visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun initView() {
        initMapView()
        findViewById<ImageView>(R.id.uiSwitchBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter!!.gotoMapList()
            }
        })
        initTabLayout()
        initGuideLayout()

        // The saved key is shown only as a hint, not as text. getSearchList uses it when the box
        // is empty.
        val key= CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
        if (!TextUtils.isEmpty(key)){
            val text=findViewById<EditText>(R.id.searchKeyView)
            val editable = Editable.Factory.getInstance().newEditable(key!!)

            text.hint=editable
        }

        // The watcher only toggles the delete button; searching needs the search button.
        findViewById<EditText>(R.id.searchKeyView).addTextChangedListener(this)
        findViewById<TextView>(R.id.searchBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getSearchList()
            }
        })
        findViewById<ImageView>(R.id.categoryView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Does nothing until onLoadShopTypeListSuccess has filled mShopTypeList.
                if (mShopTypeList != null) {
                    mShopMapImpl!!.showPopwindow(mShopTypeList!!, findViewById<RelativeLayout>(R.id.titleLayout), mRequest!!)
                }
            }
        })
        findViewById<ImageView>(R.id.deleteInputBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text fires afterTextChanged, which hides the delete button again.
                findViewById<EditText>(R.id.searchKeyView).text=Editable.Factory.getInstance().newEditable("")
                CommonUtils.hide(this@ShopMapActivity)
            }
        })
    }

    private fun getSearchList(){
        // Example: with an empty box and a saved key "coffee", the box is filled with "coffee" and
        // the search uses it. With no saved key, merchantName becomes "".
        var tempKey=findViewById<EditText>(R.id.searchKeyView).text.toString()
        if (TextUtils.isEmpty(tempKey)){
            tempKey=CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
            if (!TextUtils.isEmpty(tempKey)){
                findViewById<EditText>(R.id.searchKeyView).text=Editable.Factory.getInstance().newEditable(tempKey)
            }else{
                tempKey=""
            }

        }
        // industryId and page keep their current values, so the search stays within the selected
        // category.
        mRequest!!.merchantName=tempKey
        isFirstInit=false
        mPresenter!!.getListData(mRequest!!)
        CommonUtils.hide(this@ShopMapActivity)
    }

    private fun initTabLayout() {
        findViewById<TabLayout>(R.id.shopTypeLayout).setTabMode(TabLayout.MODE_SCROLLABLE)
        findViewById<TabLayout>(R.id.shopTypeLayout).setSelectedTabIndicatorColor(ContextCompat.getColor(this@ShopMapActivity, R.color.blue))
        findViewById<TabLayout>(R.id.shopTypeLayout).setSelectedTabIndicatorHeight(3)
        findViewById<TabLayout>(R.id.shopTypeLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Selection before setPresenter and initData have run is ignored.
                if (mPresenter != null && mRequest != null) {
                    // Switching tabs drops any search name, so each tab lists its whole category.
                    mRequest!!.merchantName=""
                    if (p0!!.position == 0) {
                        mRequest!!.industryId="";
                        isFirstInit = true
                    } else {
                        // Tab p maps to mShopTypeList[p]; the list's recommend entry at index 0 is
                        // shown by the first tab.
                        mRequest!!.industryId = mShopTypeList!!.get(p0!!.position).id.toString();
                        isFirstInit = false
                    }

                    // Each tab switch restarts from the first page.
                    mRequest!!.page = 0
                    mPresenter!!.getListData(mRequest!!)
                }
            }
        })
    }

    /**
     * The given list itself is stored and gains the entry at index 0. Its id 0 is never sent,
     * because tab 0 sets industryId to "".
     */
    override fun onLoadShopTypeListSuccess(response: ArrayList<ShopTypeBean>) {
        this.mShopTypeList = response
        val bean = ShopTypeBean()
        bean.setId(0)
        bean.setName("推荐")
        bean.setIcon("http://assets.example/picture/main/tj.png")
        mShopTypeList!!.add(0, bean)
        // Building the tabs is posted to the handler instead of being done in this callback.
        handler.sendEmptyMessage(1)
    }

    private fun addTabs() {
        // Skips index 0, whose tab was already added by the handler. Example: [recommend, A, B]
        // gives tabs at positions 0, 1 and 2.
        for (value in mShopTypeList!!.drop(1)) {
            addTab(value.getName())
        }
    }


    /**
     * Each tab gets a custom view inflated from layout_tab and is appended to the end of the bar.
     */
    private fun addTab(name: String): TabLayout.Tab {
        val tab = findViewById<TabLayout>(R.id.shopTypeLayout).newTab()
        tab.setCustomView(getTabLayout(name))
        findViewById<TabLayout>(R.id.shopTypeLayout).addTab(tab)
        return tab
    }

    private fun getTabLayout(name: String): View? {
        val view = LayoutInflater.from(this@ShopMapActivity).inflate(R.layout.layout_tab, null)
        view.findViewById<TextView>(R.id.typeNameTv).setText(name)
        return view
    }

    override fun onLoadDataResult(type: Int, msg: String) {
    }


    override fun setPresenter(presenter: ShopMapContract.ShopMapPresenter) {
        this.mPresenter = presenter
    }

    override fun onLoadDataSuccess(response: ShopResponse) {
        // The list is replaced, not appended to, so the markers reflect only this response.
        if (mShopList != null && mShopList!!.size > 0) {
            mShopList!!.clear()
        }
        mShopList!!.addAll(response.items!!)
        handler.sendEmptyMessage(0)
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView!!.onDestroy()
    }


    /**
     * Only the shop types are requested here. The shop list follows from the first tab selection,
     * which needs mRequest to be set first.
     */
    override fun initData() {
        mRequest= RequestUtil.getShopListRequest(this)
        mRequest!!.pageSize=10000
        mPresenter!!.getShopTypeList()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState);
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(p0: Editable?) {
       // Reads the EditText rather than p0. The delete button is visible only while the box has
       // text.
       if (TextUtils.isEmpty(findViewById<EditText>(R.id.searchKeyView).text.toString())){
           findViewById<ImageView>(R.id.deleteInputBtn).visibility = View.GONE
       }else{
           findViewById<ImageView>(R.id.deleteInputBtn).visibility = View.VISIBLE
       }
    }
}
