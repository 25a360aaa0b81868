/*
 * Shows shops on an AMap map and handles taps on their markers. It draws one marker fixed at the
 * screen centre and one marker per shop, and routes each tap by the marker's object tag. Tapping a
 * shop marker opens ShopVideoActivity. Tapping the centre marker reverse-geocodes its position
 * through an Rx Observable, then, after a login check and a confirmation dialog, opens
 * CreateShopActivity. Shop and shop-type lists are fetched with RequestManager GET requests and
 * passed back to the ShopMapUi, and a popup grid of shop types reloads the list for the chosen
 * type. setMap and setMapView must be called before the drawing methods, which dereference both
 * with !!.
 */
package com.norvoto.map.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.norvoto.map.createshop.CreateShopActivity
import com.norvoto.map.shophome.ShopVideoActivity
import com.norvoto.map.shoplist.ShopListActivity
import com.net.app.interfaces.EndpointRequest
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.net.app.request.RequestManager
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.map.main.SkillTypeAdapter
import com.jalribex.freetime.hunter.request.map.GetShopListRequest
import com.jalribex.freetime.hunter.request.map.GetShopTypeRequest
import com.jalribex.freetime.hunter.response.map.ShopBean
import com.jalribex.freetime.hunter.response.map.ShopResponse
import com.jalribex.freetime.hunter.response.map.ShopTypeBean
import com.jalribex.freetime.hunter.response.map.ShopTypeResponse
import com.jalribex.freetime.hunter.ui.LoginActivity
import com.jalribex.freetime.hunter.utils.CommonUtils
import com.jalribex.freetime.hunter.utils.PromptUtil

import rx.Observable
import rx.Subscriber

/**
 * Takes the context used to inflate views and start activities, plus the UI it reports to. The
 * constructor registers itself with that UI as its presenter.
 */
class ShopMapImpl(context: Context, view: ShopMapContract.ShopMapUi) : ShopMapContract.ShopMapPresenter {
    private var TAG: String
    var mContext: Context? = null
    var mView: ShopMapContract.ShopMapUi? = null
    private var aMap: AMap? = null
    private var mMapView: MapView? = null
    private var myLocationStyle: MyLocationStyle? = null
    private var window: PopupWindow? = null
    private var gv_skill_menu //技能目录
            : GridView? = null
    private var iv_dimiss //技能菜单关闭按钮
            : ImageView? = null
    private var skillMenuAdapter: SkillTypeAdapter? = null
    /**
     * Holds the last tapped centre marker. gotoCreateShop reads its position only when the user
     * confirms, so it must be set before the geocoded address arrives.
     */
    private var mMarker: Marker? = null

    /**
     * Holds the subscriber captured when the centre-marker Observable is subscribed, so the
     * asynchronous reverse-geocode callback can later emit the address into it.
     */
    private var mSubscriber: Subscriber<in String>? = null


    init {
        TAG = "mapViewTag"
        mContext = context
        mView = view
        mView!!.setPresenter(this)
    }

    /**
     * Keeps the map and installs a click handler that routes taps by the marker's object tag. The
     * centre marker carries screenCenterMarker, and shop markers carry their industryId as a
     * String.
     */
    fun setMap(map: AMap) {
        aMap = map
        aMap!!.setOnMarkerClickListener(AMap.OnMarkerClickListener { marker ->
            if (marker.`object` == screenCenterMarker) {
                // The tag is compared with the Int 2. A shop whose industryId is 2 is tagged with
                // the String "2", which is not equal, so it still takes the shop branch.
                getAddressByLatLonPoint(marker)
            } else {
                val i = Intent(mContext, ShopVideoActivity::class.java)
                i.putExtra("markerLat", marker.position.latitude)
                i.putExtra("markerLot", marker.position.longitude)
                i.putExtra("industryId", marker.`object`.toString())
                mContext!!.startActivity(i)
            }
            // Returning false leaves the click unconsumed, so the map's own marker click handling
            // still runs.
            false
        })
    }

    override fun moveMap(bean: ShopBean) {
        if (TextUtils.isEmpty(bean.latitude) || TextUtils.isEmpty(bean.longitude))
            return
        val ll = LatLng(bean.latitude.toDouble(), bean.longitude.toDouble())
        aMap!!.moveCamera(CameraUpdateFactory.newLatLng(ll))
    }

    /**
     * The view supplies the pixel size used to place the centre marker, and it also acts as a
     * guard in setCurrentLocation.
     */
    fun setMapView(mapView: MapView) {
        mMapView = mapView
    }

    /*
    效果为更新当前位置 并缩放至合适尺寸
     */
    override fun setCurrentLocation(current: Boolean) {
        // Until both the map view and the map have been supplied, this call does nothing.
        if (mMapView == null) {
            return
        }
        if (aMap == null) {
            return
        }

        // The style is rebuilt on every call, so the current flag decides each time whether the
        // location dot is shown.
        setLocationStyle(current)

        //设置定位蓝点的Style
        aMap!!.setMyLocationStyle(myLocationStyle)

        //设置默认定位按钮是否显示，非必需设置。
        aMap!!.uiSettings.isMyLocationButtonEnabled = true
        //设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap!!.isMyLocationEnabled = true
        // The zoom level is applied on every call, and a later moveMap changes only the centre and
        // keeps this zoom.
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    override fun gotoMapList() {
        val i = Intent(mContext, ShopListActivity::class.java)
        mContext!!.startActivity(i)
    }

    /**
     * Places the marker by pixels rather than by coordinates, so it stays centred while the map
     * pans. For example, a 1080x1920 map view puts it at pixel (540, 960).
     */
    override fun addScreenCenterMarker() {
        //固定屏幕中央Marker  地图移动的时候 Marker位置不会改变
        val options = MarkerOptions()
        options.draggable(true) //可拖动
        options.icon(
            BitmapDescriptorFactory.fromView(
                centerMarkerView
            )
        )
        options.isFlat = false
        val marker = aMap!!.addMarker(options)

        marker.`object` = screenCenterMarker
        marker.setToTop()
        // The view must already be laid out; before layout its width and height are 0, which would
        // place the marker at the top-left corner.
        marker.setPositionByPixels(
            mMapView!!.width / 2,
            mMapView!!.height / 2
        )
    }

    //添加地图标记
    override fun addMarkers(shops: ArrayList<ShopBean>, current: Boolean) {
        // Only a non-current refresh clears the map. When current is true, the existing markers
        // stay and a new centre marker and new shop markers are added on top.
        if (!current) {
            aMap!!.clear()
            mMapView!!.invalidate()
        }

        // Order: the location style and zoom are set first, then the centre marker, then the
        // shops, and the camera is moved last.
        setCurrentLocation(current)
        addScreenCenterMarker()

        for (bean in shops) {
            addMarker(bean)

        }
        //移动屏幕到合适位置
        if (current) {
            // Builds a temporary ShopBean only to reuse moveMap with the coordinates saved in
            // shared preferences. If either saved value is empty, the camera stays where it is.
            val bean = ShopBean()
            bean.latitude = CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT)
            bean.longitude = CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT)
            moveMap(bean)
        } else {
            // With an empty list the camera is left alone; otherwise it centres on the first shop.
            if (shops.size > 0) {
                moveMap(shops[0])
            }
        }
    }

    //添加具体商铺信息
    override fun addMarker(bean: ShopBean) {
        val ll = LatLng(bean.latitude.toDouble(), bean.longitude.toDouble())
        val options = MarkerOptions()
        options.icon(
            BitmapDescriptorFactory.fromView(
                getMarkerView(bean)
            )
        )
        options.isFlat = false
        options.position(ll)
        val marker = aMap!!.addMarker(options)

        //点击时据此打开对应店铺
        marker.`object` = bean.industryId.toString()
    }

    /**
     * Inflates a fresh marker layout for each shop, filled with its merchant name and street.
     * Every shop gets the same logo resource, and fromView turns the view into the marker bitmap.
     */
    override fun getMarkerView(bean: ShopBean): View {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_map_marker, null)

        (view.findViewById<View>(R.id.shopTitleTv) as TextView).text = bean.merchantName
        (view.findViewById<View>(R.id.addressMarkerTv) as TextView).text = bean.street

        (view.findViewById<View>(R.id.shopLogoImg) as ImageView).setImageResource(R.mipmap.shop_normal)
        return view
    }

    //屏幕中点的标记 目标点View
    private val centerMarkerView: View
        private get() {
            // Each access inflates a new view, so every centre marker gets its own.
            return LayoutInflater.from(mContext).inflate(R.layout.layout_center_marker, null)
        }

    /**
     * Subscribing runs the OnSubscribe block immediately: it captures the subscriber and starts
     * the lookup, and onNext fires later from the geocode callback. An empty string shows the
     * failure toast, and any other text goes to gotoCreateShop.
     */
    private fun getAddressByLatLonPoint(tag: Marker) {
        mMarker = tag
        Observable.create(Observable.OnSubscribe<String> { subscriber ->
            mSubscriber = subscriber
            val point = LatLonPoint(
                tag.position.latitude,
                tag.position.longitude
            )
            regeocode(point)
        })
            .subscribe(object : Subscriber<String>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {}
                override fun onNext(i: String?) {
                    if (TextUtils.isEmpty(i)) {
                        Toast.makeText(mContext, "获取地址失败", Toast.LENGTH_LONG).show()
                    } else {
                        gotoCreateShop(i!!)
                    }
                }
            })
    }

    //逆地址编码
    private fun regeocode(latLonPoint: LatLonPoint) {
        // Searches within a 2000-metre radius of the point, using AMap coordinates. The result
        // arrives in the listener set below.
        val geocoderSearch = GeocodeSearch(mContext)
        val query = RegeocodeQuery(latLonPoint, 2000f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            //逆地址编码回调
            override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    val regeocodeAddress = result.regeocodeAddress
                    val streetNumber = regeocodeAddress.streetNumber //街道号码
                    val roads = regeocodeAddress.roads
                    var township = regeocodeAddress.township //乡镇
                    if (township == null) {
                        township = ""
                    }
                    var road = ""
                    if (roads != null && roads.size > 0) {
                        road = regeocodeAddress.roads[0].name //第一条道路
                    }
                    // Example: province "P", city "C", district "D", with no township and no
                    // roads, gives "PCD&" followed by the street number. Only township and road
                    // fall back to empty strings; the other parts are used as returned.
                    val fullAddress = regeocodeAddress.province +
                            regeocodeAddress.city +
                            regeocodeAddress.district +
                            township + road + "&" + streetNumber.number
                    Log.e("address", fullAddress)
                    // A non-success code emits an empty address, which the subscriber shows as a
                    // failure toast.
                    mSubscriber!!.onNext(fullAddress)
                    mSubscriber!!.onCompleted()
                } else {
                    Log.e(TAG, "暂无此地信息...: ")
                    mSubscriber!!.onNext("")
                    mSubscriber!!.onCompleted()
                }
            }

            //地理编码回调
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, i: Int) {}
        })
    }

    //创建店铺
    fun gotoCreateShop(address: String) {
        // Users who are not logged in go straight to the login screen. Logged-in users must answer
        // the dialog, and only choice 1 opens the create-shop screen, with the address and the
        // centre marker's coordinates as strings.
        if (CommonUtils.isLogin()) {
            PromptUtil.showDialog(
                mContext,
                "如在此位置创建店铺，所创建店铺信息与坐标，需与线下实体店铺完全一致，方可顺利通过审核。你是否确定在该位置创建店铺？"
            ) { which ->
                if (which == 1) {
                    val i = Intent(mContext, CreateShopActivity::class.java)
                    i.putExtra("address", address)
                    i.putExtra("lot", mMarker!!.position.longitude.toString())
                    i.putExtra("lat", mMarker!!.position.latitude.toString())
                    mContext!!.startActivity(i)
                }
            }
        } else {
            val i = Intent(mContext, LoginActivity::class.java)
            mContext!!.startActivity(i)
        }
    }

    //根据类型获取店铺列表
    override fun getListData(request: GetShopListRequest) {
        // A successful response goes whole to onLoadDataSuccess. A failed response, or a transport
        // error, reports its message through onLoadDataResult with 0.
        RequestManager.builder()
            .setResponse(ShopResponse::class.java)
            .setRequestListener(object : RequestInterface<ShopResponse?> {
                override fun onReceivedData(response: ShopResponse?) {
                    if (response!!.succeeded()) {
                        mView!!.onLoadDataSuccess(response)
                    } else {
                        mView!!.onLoadDataResult(0, response.message)
                    }
                }

                override fun onErrorData(errorResponse: ErrorResponse?) {
                    mView!!.onLoadDataResult(
                        0,
                        errorResponse!!.msg
                    )
                }
            }).requestByGet(request as EndpointRequest)
    }

    //获取店铺类型列表
    override fun getShopTypeList() {
        // Uses the same success and failure routing as getListData, but on success passes only
        // response.items, which must be non-null or !! throws.
        val request = GetShopTypeRequest(mContext)
        RequestManager.builder()
            .setResponse(ShopTypeResponse::class.java)
            .setRequestListener(object : RequestInterface<ShopTypeResponse?> {
                override fun onReceivedData(response: ShopTypeResponse?) {
                    if (response!!.succeeded()) {
                        mView!!.onLoadShopTypeListSuccess(response.items!!)
                    } else {
                        mView!!.onLoadDataResult(0, response.message)
                    }
                }

                override fun onErrorData(errorResponse: ErrorResponse?) {
                    mView!!.onLoadDataResult(
                        0,
                        errorResponse!!.msg
                    )
                }
            }).requestByGet(request as EndpointRequest)
    }

    /**
     * Creates a new style on each call: a 2000 ms interval for continuous location updates and a
     * custom icon. Whether the dot is shown follows the current flag.
     */
    private fun setLocationStyle(current: Boolean) {
        myLocationStyle = MyLocationStyle()
        myLocationStyle!!.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        //初始化 定位小蓝点样式为地图标记
        val bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.find_mylocation)
        myLocationStyle!!.myLocationIcon(bitmap)
        myLocationStyle!!.strokeColor(Color.parseColor("#88F8E5D2"))
        //设置定位蓝点精度圆圈的填充颜色
        myLocationStyle!!.radiusFillColor(Color.parseColor("#F8E5D2"))
        //设置定位蓝点精度圆圈的边框宽度的方法。
        myLocationStyle!!.strokeWidth(0.1f)
        //默认是true，即可视区域内显示定位小蓝点，当改为false时，即使进入可视区域内也不会显示定位小蓝点
        myLocationStyle!!.showMyLocation(current)
        //设置定位蓝点的展现模式
        myLocationStyle!!.myLocationType(6)

    }

    fun showPopwindow(
        typeList: ArrayList<ShopTypeBean>,
        view: View,
        request: GetShopListRequest
    ) {
        // An empty type list returns early, so the popup never opens without types.
        if (typeList.size == 0) {
            return
        }
        // The popup is built only once, full screen (-1 is MATCH_PARENT for both sizes), and
        // reused. The grid and close-button references are kept for later calls.
        if (window == null) {
            val inflater =
                mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val parent = inflater.inflate(R.layout.pop_skill_menu, null)
            window = PopupWindow(parent, -1, -1)
            window!!.isFocusable = true
            window!!.setBackgroundDrawable(ColorDrawable())
            gv_skill_menu = parent.findViewById(R.id.gv_skill_menu)
            iv_dimiss = parent.findViewById(R.id.iv_dimiss)
        }
        //显示 popWindow
        window!!.showAsDropDown(view)
        // The adapter is bound only the first time, so the grid keeps the list passed on that
        // first call. The item listener below is replaced on every call and indexes into this
        // call's typeList.
        if (skillMenuAdapter == null) { //首次适配器是空，需要实例化
            skillMenuAdapter =
                SkillTypeAdapter(mContext, typeList, R.color.white)
            gv_skill_menu!!.adapter = skillMenuAdapter
        }
        //给菜单关闭按钮添加点击事件
        iv_dimiss!!.setOnClickListener { window!!.dismiss() }

        //给目录添加item点击事件
        gv_skill_menu!!.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            request.industryId = typeList[position].id.toString() //传递点击目录对应的id
            // The shared request object is mutated in place: its industryId becomes the chosen
            // type's id and paging restarts at 0 before fetching.
            request.page = 0
            // 换了分类：先清掉地图上原有的店铺，只显示该分类的
            aMap!!.clear()
            // The fetched shops reach the UI through onLoadDataSuccess once the request returns.
            getListData(request)
            window!!.dismiss()
        })
    }

    /**
     * Marker tags stored in Marker.object. screenCenterMarker marks the centre marker so the click
     * handler can tell it apart from the String-tagged shop markers.
     */
    companion object {
        val currentLocationMarker: Int? = 1
        val screenCenterMarker: Int? = 2
    }
}
