/*
 * Builds a shop list request from values kept in shared preferences, asking for the first page of
 * results.
 */
package com.jalribex.freetime.hunter.utils

import android.content.Context
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant
import com.jalribex.freetime.hunter.request.map.GetShopListRequest

open class RequestUtil {

    companion object {

        fun getShopListRequest(context: Context): GetShopListRequest {
            val request = GetShopListRequest(context)
            request.userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)
            request.lat = CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT)
            request.lng = CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT)
            // Always page 0 with 20 items; later pages need page changed on the returned request.
            request.page = 0
            request.pageSize = 20
            return request
        }

    }

}
