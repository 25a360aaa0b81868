/*
 * Shows the app name with the installed version name and, once the server answers, the about text.
 * The version is read from the package manager while the screen is built. The about text comes
 * from a GET request sent in the same initWidget. Its callback fills tv_about only when the
 * response is non-null, has succeeded and carries an about block. If the request fails or the
 * block is missing, the view keeps whatever the layout gave it, because the error callback does
 * nothing.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.request.user.GetVIPRequest;
import com.jalribex.freetime.hunter.response.user.GetVIPResponse;

/**
 * 关于我们：版本号，以及 app_param 的 about.aboutDesc
 */
public class AboutUsActivity extends BaseActivity {
    private TextView tv_about;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_about = (TextView) findViewById(R.id.tv_about);
        try {
            // versionName is read from this app's own package with no flags; for example "1.2.0"
            // is shown as the app name followed by " V1.2.0".
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestManager.builder().setResponse(GetVIPResponse.class).setRequestListener(
                new RequestInterface<GetVIPResponse>() {
                    @Override
                    public void onReceivedData(final GetVIPResponse response) {
                        if (response != null && response.succeeded() && response.getAbout() != null) {
                            // The update is posted with runOnUiThread so the view is only touched
                            // on the UI thread, whichever thread delivers the response.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_about.setText(response.getAbout().getAboutDesc());
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                    }
                }).requestByGet(new GetVIPRequest(this));
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
