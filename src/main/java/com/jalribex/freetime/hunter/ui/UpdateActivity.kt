/*
 * Shows the installed app version and whether a newer one is published. It has a row that opens
 * the app's market page and a row that opens a details page in WebViewActivity. initWidget builds
 * the layout and handlers, then shows the update markers and detail URL cached in MyApplication.
 * Each time the screen resumes, getVersion asks the server for the current version. On a status of
 * 200 it redraws the markers, writes the update flag back to MyApplication and replaces the detail
 * URL.
 */
package com.jalribex.freetime.hunter.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.android.volley.Request
import com.android.volley.Response
import com.jalribex.freetime.hunter.R
import com.jalribex.freetime.hunter.application.MyApplication
import com.jalribex.freetime.hunter.base.BaseActivity
import com.jalribex.freetime.hunter.net.JsonUTF8Request
import com.jalribex.freetime.hunter.net.URL
import com.jalribex.freetime.hunter.utils.LogUtil
import com.jalribex.freetime.hunter.utils.UpdateUtils
import kotlinx.android.synthetic.main.activity_update.*
import org.json.JSONObject
import java.util.HashMap

class UpdateActivity : BaseActivity() {

    /**
     * Page opened by the details row; null or empty means a tap does nothing.
     */
    private var appDetailUrl: String? = null
    override fun initWidget() {

        setContentView(R.layout.activity_update)
        rl_update.setOnClickListener {
            UpdateUtils.goToMarket(this, packageName)
        }

        rl_update_detail.setOnClickListener {
            if (TextUtils.isEmpty(appDetailUrl)) {
                return@setOnClickListener
            }

            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", appDetailUrl)
            startActivity(intent)
        }


        findViewById<View>(R.id.btn_back).setOnClickListener {
            finish()
        }
        tv_version.text = "v " + UpdateUtils.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_title).text = "版本更新"
        // Starts from the cached result so the markers show before the request returns.
        if (MyApplication.isUpdate()) {
            tv_new_version.visibility = View.VISIBLE
            tv_go_update.visibility = View.VISIBLE
        }

        appDetailUrl = MyApplication.getAppDetailUrl()

    }

    override fun widgetClick(v: View?) {
    }

    override fun onResume() {
        super.onResume()

        getVersion()

    }

    private fun getVersion() {
        val map = HashMap<String, String>()
        map["act"] = "apk_version"
        val request: JsonUTF8Request = JsonUTF8Request(Request.Method.GET, URL.getUrl(URL.USER_PART,
                map), null, Response.Listener<JSONObject> { jsonObject ->
            LogUtil.i(jsonObject.toString())
            val status = jsonObject.optInt("status")
            if (status == 200) {
                val apkVersion = UpdateUtils.getAppVersionName(this)
                // This is a plain string comparison, so any difference from the installed name
                // shows the markers, including a missing field read as an empty string.
                if (apkVersion != jsonObject.optString("apkVersion")) {
                    tv_new_version.visibility = View.VISIBLE
                    tv_go_update.visibility = View.VISIBLE
                    MyApplication.setIsUpdate(true)

                } else {
                    tv_new_version.visibility = View.INVISIBLE
                    tv_go_update.visibility = View.INVISIBLE
                    MyApplication.setIsUpdate(false)
                }

                // Also set only on status 200; a missing apkUrl stores an empty string, which the
                // details row ignores.
                appDetailUrl = jsonObject.optString("apkUrl")
            }

        }, Response.ErrorListener { })

        MyApplication.getmQueue().add(request)
    }
}
