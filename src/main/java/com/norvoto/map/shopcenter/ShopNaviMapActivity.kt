/*
 * Runs AMap driving navigation from the user's stored location to a shop. initView takes the
 * shared AMapNavi engine and registers this activity as its navigation listener and as the view
 * listener. When the engine reports that it has started, a drive route is calculated from
 * coordinates in shared preferences to coordinates in the intent extras. Navigation starts once
 * that route succeeds. The lifecycle methods forward to AMapNaviView, onDestroy stops and destroys
 * the engine, and cancelling navigation closes the screen.
 */
package com.norvoto.map.shopcenter

import android.os.Bundle

import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.autonavi.tbt.TrafficFacilityInfo
import com.norvoto.map.main.MapBaseActivity
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.utils.CommonUtils

import java.util.ArrayList

class ShopNaviMapActivity : MapBaseActivity(), AMapNaviListener, AMapNaviViewListener {

    /**
     * Set in initView. Every later use force-unwraps it, so it must be set before the engine calls
     * back and before onDestroy runs.
     */
    private var mAMapNavi: AMapNavi? = null

    override fun onCalculateRouteFailure(p0: Int) {

    }

    override fun OnUpdateTrafficFacility(p0: TrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {

    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {

    }

    override fun onLocationChange(p0: AMapNaviLocation?) {

    }

    /**
     * This is the last step of the chain that starts in onInitNaviSuccess: a route has been
     * calculated, so guidance begins.
     */
    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        mAMapNavi!!.startNavi(1)
    }

    override fun onReCalculateRouteForYaw() {

    }

    override fun onInitNaviFailure() {

    }

    override fun onArriveDestination() {

    }

    override fun onArrivedWayPoint(p0: Int) {

    }

    override fun onInitNaviSuccess() {
        // The positions are stored as strings. LOT is used as the longitude, because NaviLatLng
        // takes latitude and then longitude.
        val lat = CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT).toDouble()
        val lot = CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT).toDouble()
        // The shop position comes from the shopLat and shopLot extras. A missing extra, or a value
        // that is not a number, throws here.
        val shopLat = intent.getStringExtra("shopLat").toDouble()
        val shopLot = intent.getStringExtra("shopLot").toDouble()

        var strategy: Int
        // Passes true only for the first flag of strategyConvert. If the call throws, the strategy
        // falls back to 0 and the route is still requested.
        try {
            strategy = mAMapNavi!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
            strategy = 0
        }

        // The route has exactly one start point and one end point, and no waypoints are passed.
        val sList = ArrayList<NaviLatLng>()
        val eList = ArrayList<NaviLatLng>()
        val mWayPointList = null
        sList.add(NaviLatLng(lat,lot))
        eList.add(NaviLatLng(shopLat,shopLot))

        mAMapNavi!!.calculateDriveRoute(sList, eList, mWayPointList, strategy)
    }

    override fun onStartNavi(p0: Int) {

    }

    override fun onTrafficStatusUpdate() {

    }

    override fun onGetNavigationText(p0: Int, p1: String?) {

    }

    override fun onGetNavigationText(p0: String?) {

    }

    override fun onEndEmulatorNavi() {

    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {

    }

    override fun onNaviInfoUpdate(p0: NaviInfo?) {

    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {

    }

    override fun updateIntervalCameraInfo(p0: AMapNaviCameraInfo?, p1: AMapNaviCameraInfo?, p2: Int) {

    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {

    }

    override fun showCross(p0: AMapNaviCross?) {

    }

    override fun hideCross() {

    }

    override fun showModeCross(p0: AMapModelCross?) {

    }

    override fun hideModeCross() {

    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {

    }

    override fun showLaneInfo(p0: AMapLaneInfo?) {

    }

    override fun hideLaneInfo() {

    }

    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {

    }

    override fun notifyParallelRoad(p0: Int) {

    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {

    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {

    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {

    }

    override fun onGpsOpenStatus(p0: Boolean) {

    }

    override fun onNaviInfoUpdated(p0: AMapNaviInfo?) {

    }

    override fun onNaviSetting() {

    }

    override fun onNaviMapMode(p0: Int) {

    }

    /**
     * Cancelling from the navigation view closes the activity, which triggers onDestroy to release
     * the engine.
     */
    override fun onNaviCancel() {
        finish()
    }

    override fun onNaviTurnClick() {

    }

    override fun onNextRoadClick() {

    }

    override fun onScanViewButtonClick() {

    }

    override fun onLockMap(p0: Boolean) {

    }

    override fun onNaviViewLoaded() {

    }

    override fun onNaviBackClick(): Boolean {
        return false
    }

    override fun onNaviViewShowMode(p0: Int) {

    }

    override fun onMapTypeChanged(p0: Int) {

    }

    override fun onPlayRing(p0: Int) {

    }

    override fun onReCalculateRouteForTrafficJam() {

    }

    override fun getLayoutId(): Int {
        // This layout must contain mAMapNaviView, which every lifecycle method looks up by id.
        return R.layout.activity_map_shop_navi
    }

    override fun initData() {

    }

    override fun initView() {
        // Uses the application context, so the shared engine does not hold a reference to this
        // activity.
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        // Without this registration, onInitNaviSuccess never reaches this activity, so no route is
        // calculated and navigation never starts.
        mAMapNavi!!.addAMapNaviListener(this)
        // Turns on the SDK's built-in voice guidance.
        mAMapNavi!!.setUseInnerVoice(true)
        findViewById<AMapNaviView>(R.id.mAMapNaviView).setAMapNaviViewListener(this)
        findViewById<AMapNaviView>(R.id.mAMapNaviView).setNaviMode(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is looked up after super.onCreate. If the layout is not set by then, the lookup
        // finds nothing and this call throws.
        findViewById<AMapNaviView>(R.id.mAMapNaviView).onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.mAMapNaviView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.mAMapNaviView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released first, then guidance is stopped, then the shared engine is
        // destroyed.
        findViewById<AMapNaviView>(R.id.mAMapNaviView).onDestroy()
        mAMapNavi!!.stopNavi()
        mAMapNavi!!.destroy()
    }
}
