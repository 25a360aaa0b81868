/*
 * Shows shops on an AMap map, with a scrollable tab strip of shop types and a search box, and
 * hands loading and marker drawing to the injected presenter and a ShopMapImpl helper. onCreate
 * registers on EventBus; onViewCreated binds the MapView, wires the map and listeners, builds the
 * query and asks for shop types, then checks location permission. The type and list callbacks
 * store their results and post a message to the handler, which builds tabs or adds markers. A
 * RefreshMapEvent starts locating, and the first fix loads the list and looks up a city id, whose
 * result is broadcast as a LocationEvent. setPresenter must run before onViewCreated, because the
 * init methods dereference mPresenter with !!.
 */
package com.jalribex.freetime.hunter.map.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.android.volley.Request
import com.android.volley.Response
import com.norvoto.map.main.ShopMapContract
import com.norvoto.map.main.ShopMapImpl
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.MyApplication
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.events.LocationEvent
import com.jalribex.freetime.hunter.events.PermissionEvent
import com.jalribex.freetime.hunter.events.RefreshMapEvent
import com.jalribex.freetime.hunter.net.JsonUTF8Request
import com.jalribex.freetime.hunter.net.URL
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.LogUtil
import com.jalribex.freetime.hunter.utils.PromptUtil
import com.jalribex.freetime.hunter.utils.RequestUtil
import io.rong.eventbus.EventBus
import kotlinx.android.synthetic.main.activity_map.*
import kotlinx.android.synthetic.main.layout_tab.view.*
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

/*
*描述：地图界面
* */
class ShopMapFragment : Fragment(), ShopMapContract.ShopMapUi, TextWatcher {
    /**
     * Gets onCreate, onResume, onSaveInstanceState and onDestroy forwarded from the matching
     * fragment callbacks.
     */
    private var mMapView: MapView? = null
    private var aMap: AMap? = null
    private var mPresenter: ShopMapContract.ShopMapPresenter? = null
    /**
     * The one query object that tab selection, search and the first location fix each edit before
     * calling getListData; it is null until initData runs.
     */
    private var mRequest: GetShopListRequest? = null
    private var mShopMapImpl: ShopMapImpl? = null
    /**
     * Replaced as a whole on each successful load and read by handler message 0 to draw markers.
     */
    private var mShopList: ArrayList<ShopBean>? = ArrayList<ShopBean>()
    /**
     * Null until the types load, so the category button does nothing before then; tab n maps to
     * index n-1 because tab 0 is the fixed first tab.
     */
    private var mShopTypeList: ArrayList<ShopTypeBean>? = null
    private var mView: View? = null
    /**
     * Set only after the city lookup returns status 200; it is checked before a lookup starts.
     */
    private var hasCityId: Boolean = false
    /**
     * Passed to addMarkers: true for the first tab, false after a search or a type tab.
     */
    private var isFirstInit: Boolean? = true

    /**
     * Runs on the looper of the thread that builds the fragment. Message 0 draws markers and
     * closes the progress dialog; message 1 adds the fixed first tab and then one tab per type,
     * and the tab-to-index mapping depends on that order.
     */
    var handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg!!.what) {
                0 ->{ mPresenter!!.addMarkers(mShopList!!,isFirstInit!!)
                    PromptUtil.closeProgressDialog()}
                1 -> {
                    addTab("推荐")
                    addTabs()
                }
            }
            return true
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in mView so that onViewCreated can find the MapView in it.
        mView = LayoutInflater.from(activity).inflate(R.layout.activity_map, null)
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView gets the saved state before initView obtains its map. initView registers the
        // tab listener before any tab exists, and initData sets mRequest before the types can
        // load. When the first tab is added to the empty TabLayout it becomes selected, so
        // onTabSelected(0) triggers the first list load with mRequest already set.
        mMapView = mView!!.findViewById(R.id.mapView) as MapView
        mMapView!!.onCreate(savedInstanceState)
        initView()
        initData()
        requestLocationPermission()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("shopMapMethod", "onHiddenChanged" + hidden)
        // Showing the fragment again after it was hidden rechecks permission.
        if (!hidden) {
            requestLocationPermission()
        }
    }

    /**
     * aMap is fetched once and reused. The helper must get the map and view before the presenter
     * uses them.
     */
    private fun initMapView() {
        if (aMap == null) {
            aMap = mMapView!!.map
        }
        mShopMapImpl = ShopMapImpl(activity!!, this@ShopMapFragment)
        mShopMapImpl!!.setMap(aMap!!)
        mShopMapImpl!!.setMapView(mMapView!!)
        mPresenter!!.setCurrentLocation(true)
        // The screen-center marker is added 300 ms later through the view's queue, not at once.
        mMapView!!.postDelayed(object :Runnable{
            override fun run() {
                mPresenter!!.addScreenCenterMarker()
            }
        },300)

    }

    /**
     * In this class, locating starts only from this event.
     */
    fun onEventMainThread(event: RefreshMapEvent) {
        if (event.isRefresh) {
            initLocation()
        }
    }

    fun onEventMainThread(event: PermissionEvent) {
        if (event.isRefresh) {
            requestLocationPermission()
        }
    }


    private fun initGuideLayout() {
        // The flag is saved as soon as the guide appears, so it shows only once even if it is
        // never tapped. The first tap swaps the image; the second hides it.
        if (!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_MAP_GUIDE)) {
            guideImage.visibility = View.VISIBLE
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_MAP_GUIDE, true)
            var isClick: Boolean = false
            guideImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (!isClick) {
                        guideImage.setBackgroundResource(R.mipmap.find_guide_2)
                        isClick = true
                    } else {
                        guideImage.visibility = View.GONE
                    }
                }
            })
        }
    }


    fun initView() {
        initMapView()
        uiSwitchBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mPresenter!!.gotoMapList()
            }
        })
        initTabLayout()
        initGuideLayout()
        // The saved key appears only as a hint; getSearchList falls back to it when the box is
        // empty.
        val str = CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
        if (!TextUtils.isEmpty(str)) {
            searchKeyView.setHint(Editable.Factory.getInstance().newEditable(str)!!)
        }
        searchKeyView.addTextChangedListener(this)
        searchBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getSearchList()
            }
        })
        categoryView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The type popup can open only after the shop types have loaded.
                if (mShopTypeList != null) {
                    mShopMapImpl!!.showPopwindow(mShopTypeList!!, titleLayout, mRequest!!)
                }
            }
        })
        deleteInputBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing the text goes through afterTextChanged, which hides this button.
                searchKeyView.setText(Editable.Factory.getInstance().newEditable(""))
                CommonUtils.hide(activity)
            }
        })
    }

    /**
     * With an empty box, the saved key is used and written into the box. For example, a saved
     * "coffee" searches for "coffee". With no saved key either, an empty name is sent. The
     * industry id and page stay as they are.
     */
    private fun getSearchList() {
        var str = searchKeyView.text.toString()
        if (TextUtils.isEmpty(str)) {
            val k = CommonUtils.getStringFromSP(SharedPreferenceConstant.MAPSEARCHKEY)
            if (!TextUtils.isEmpty(k)) {
                str = k
                searchKeyView.setText(Editable.Factory.getInstance().newEditable(k)!!)
            } else {
                str = ""
            }
        }
        mRequest!!.merchantName = str
        isFirstInit = false
        mPresenter!!.getListData(mRequest!!)
        CommonUtils.hide(activity)
    }


    private fun initTabLayout() {
        shopTypeLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        shopTypeLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(activity!!, R.color.blue))
        shopTypeLayout.setSelectedTabIndicatorHeight(3)
        shopTypeLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Each tab choice clears the name filter and resets page to 0. Tab 0 clears the
            // industry id; for example, tab 2 uses the id of mShopTypeList[1].
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (mPresenter != null && mRequest != null) {
                    mRequest!!.setMerchantName("")
                    if (tab!!.position == 0) {
                        mRequest!!.setIndustryId("")
                        isFirstInit = true
                    } else {
                        mRequest!!.setIndustryId(mShopTypeList!![tab!!.position - 1].id.toString())
                        isFirstInit = false
                    }
                    mRequest!!.page = 0
                    mPresenter!!.getListData(mRequest!!)
                }
            }
        })


    }

    /**
     * Tabs are built later, when the handler receives message 1.
     */
    override fun onLoadShopTypeListSuccess(response: ArrayList<ShopTypeBean>) {
        mShopTypeList = response
        handler.sendEmptyMessage(1)
    }

    private fun addTabs() {
        // The index is unused; only the names are added, in list order.
        mShopTypeList!!.forEachIndexed { i, shopTypeBean ->
            addTab(shopTypeBean.name)
        }
    }

    private fun addTab(name: String): TabLayout.Tab {
        var tab: TabLayout.Tab = shopTypeLayout.newTab()
        tab.customView = getTabLayout(name)
        shopTypeLayout.addTab(tab)
        return tab
    }

    private fun getTabLayout(name: String): View {
        var layout = LayoutInflater.from(activity).inflate(R.layout.layout_tab, null)
        layout.typeNameTv.text = name
        return layout
    }


    override fun setPresenter(presenter: ShopMapContract.ShopMapPresenter) {
        this.mPresenter = presenter
    }

    /**
     * The new page replaces the old list instead of being appended to it.
     */
    override fun onLoadDataSuccess(response: ShopResponse) {
        if (mShopList != null) {
            if (mShopList!!.size > 0) {
                mShopList!!.clear()
            }
        }
        mShopList!!.addAll(response.items)
        handler.sendEmptyMessage(0)
    }

    override fun onLoadDataResult(type: Int, msg: String) {
    }


    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }


    /**
     * Unregisters to match the registration in onCreate, and stops any location client that
     * initLocation started.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mlocationClient?.onDestroy()
        mlocationClient = null
        mMapView!!.onDestroy()
    }

    /**
     * A page size of 10000 lets one request return up to that many shops. getShopTypeList leads to
     * onLoadShopTypeListSuccess.
     */
    fun initData() {
        mRequest = RequestUtil.getShopListRequest(activity!!)
        mRequest!!.pageSize = 10000
        mPresenter!!.getShopTypeList()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    /**
     * The delete button is visible only while the box has text.
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(searchKeyView.text.toString())) {
            deleteInputBtn.visibility = View.GONE
        } else {
            deleteInputBtn.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    private val PERMISSIONS_CONTACT = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
    /**
     * On API 23 and up, asks for both location permissions with request code 21 whenever either is
     * missing; below 23 they are granted at install.
     */
    private fun requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity!!, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity!!, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity!!, ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(activity!!, ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(activity!!, PERMISSIONS_CONTACT, 21)
                } else {
                    ActivityCompat.requestPermissions(activity!!, PERMISSIONS_CONTACT, 21)
                }
            }

            if (ActivityCompat.checkSelfPermission(activity!!, ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity!!, ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

    /**
     * Never reset, so only the first fix after creation loads the list and looks up the city;
     * later fixes only refresh the stored coordinates.
     */
    private var isFirstLocation: Boolean = true
    private var mlocationClient: AMapLocationClient? = null
    fun initLocation() {
        // Destroys any earlier client so that only one listener delivers fixes.
        mlocationClient?.onDestroy()
        mlocationClient = AMapLocationClient(activity)
        val option = AMapLocationClientOption()
        mlocationClient!!.setLocationListener(GDLocationListener())
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.interval = -1
        mlocationClient!!.setLocationOption(option)
        mlocationClient!!.startLocation()
    }

    inner class GDLocationListener : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            // Error code 0 is a successful fix; a fix with no city is dropped. The district is
            // saved under both CITY and CITY_HOME.
            if (amapLocation!!.errorCode == 0) {
                if (amapLocation.city == null) return
                CommonUtils.putString2SP(SharedPreferenceConstant.CITY, amapLocation.district)
                CommonUtils.putString2SP(SharedPreferenceConstant.CITY_HOME, amapLocation.district)
                CommonUtils.putString2SP(SharedPreferenceConstant.LOT, amapLocation.longitude.toString())
                CommonUtils.putString2SP(SharedPreferenceConstant.LAT, amapLocation.latitude.toString())
                Log.e("currentLat", amapLocation.latitude.toString() + ":" + amapLocation.longitude)
                if (isFirstLocation) {
                    // The coordinates are read back from the preferences as strings, not taken
                    // from the fix directly.
                    mRequest!!.setLat(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT))
                    mRequest!!.setLng(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT))
                    mPresenter!!.getListData(mRequest!!)
                    if (!hasCityId) {
                        LogUtil.i("区：" + amapLocation.district)
                        getCityID(amapLocation)
                    }
                    isFirstLocation = false
                }
            } else {
                LogUtil.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo)
            }
        }
    }

    /**
     * Sends a GET to URL.SKILL with act=item_city and the fix's region names; the location is not
     * checked for null here.
     */
    private fun getCityID(amapLocation: AMapLocation) {
        val map = HashMap<String, String>()
        map["lat"] = CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT)
        map["lng"] = CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT)
        map["type"] = "1"
        map["province"] = amapLocation!!.province
        map["city"] = amapLocation!!.city
        map["district"] = amapLocation!!.district
        map["act"] = "item_city"
        val request = JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.SKILL, map),
                null, Response.Listener<JSONObject> { jsonobj ->
            LogUtil.i(jsonobj.toString())
            PromptUtil.closeProgressDialog()
            // Status 200 stores cityid under three keys, marks hasCityId and posts a LocationEvent
            // with the stored CITY value, which is the district. Any other status shows a
            // network-error toast.
            when (jsonobj.optInt("status")) {
                200 -> {
                    CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE, jsonobj.optString("cityid"))
                    CommonUtils.putString2SP(SharedPreferenceConstant.LOCATECODE, jsonobj.optString("cityid"))
                    CommonUtils.putString2SP(SharedPreferenceConstant.CITYCODE_HOME, jsonobj.optString("cityid"))
                    hasCityId = true
                    EventBus.getDefault().post(LocationEvent(CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY), jsonobj.optString("cityid")))
                }
                else -> {
                    PromptUtil.showToast(activity, R.string.Network_error)
                }
            }
        },
                Response.ErrorListener { error ->
                    PromptUtil.showToast(activity, R.string.Network_error)
                    PromptUtil.closeProgressDialog()
                })
        // Volley delivers the listeners on the main thread, so they may show toasts directly.
        MyApplication.getmQueue().add(request)
    }
}
