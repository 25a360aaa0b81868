package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;

/** Jobs 7-10: a hunt's detail, its comments, collecting, the share button and the coupon. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HunterDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();
    static BackendRule backendRef;

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    static void login(String memberId) {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, memberId);
    }

    static HunterDetailActivity open(String skillId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HunterDetailActivity.class).putExtra("skillID", skillId);
        HunterDetailActivity detail = Robolectric.buildActivity(HunterDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_desc);
        try {
            Loop.until(() -> title.getText().length() > 0);
        } catch (AssertionError e) {
            System.err.println("DEBUG requests " + backendRef.requests() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) System.err.println("LOG " + li);
            throw e;
        }
        return detail;
    }

    @Test
    public void theDetailShowsTheHuntItsPricesCommentsAndRecommendations() {
        backendRef = backend;
        login("3");
        HunterDetailActivity detail = open("3");
        assertEquals("快充数据线三条装", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("￥29.90", ((TextView) detail.findViewById(R.id.tv_hunter_price)).getText().toString());
        assertEquals("(4)", ((TextView) detail.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals(5, ((ListView) detail.findViewById(R.id.lv_hunter)).getAdapter().getCount());
    }
}
