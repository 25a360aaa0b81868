package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.ui.CityActivity;
import com.jalribex.freetime.hunter.ui.DistrictActivity;
import com.jalribex.freetime.hunter.ui.ProvinceActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moves between screens as the program does: the next started screen, a result handed back (test helper). */
public final class Screens {
    private Screens() {}

    /** A signed-in user, as the login leaves the preferences. */
    public static void login(String userId, String nickName) {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, userId);
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, nickName);
    }

    /** The Intent the program started last; it must open cls. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen the program started last, with the Intent it sent. */
    public static <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    public static void back(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * The region picker the caller just opened: picks the province, its city and its district by
     * name from the lists city_all gives, then hands the results back down the chain.
     */
    public static void pickRegion(Activity caller, String... names) {
        Activity[] chain = {caller, null, null, null};
        Class<?>[] steps = {ProvinceActivity.class, CityActivity.class, DistrictActivity.class};
        for (int i = 0; i < 3; i++) {
            chain[i + 1] = next(steps[i].asSubclass(Activity.class));
            ListView list = chain[i + 1].findViewById(R.id.lv_list);
            String name = names[i];
            Loop.until(() -> row(list, name) >= 0);
            list.performItemClick(list.getChildAt(row(list, name)), row(list, name), 0);
        }
        for (int i = 3; i > 0; i--) {
            back(chain[i - 1], chain[i]);
        }
    }

    private static int row(ListView list, String name) {
        Loop.idleFor(10);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the view of the latest dialog that shows this text (a dialog's button). */
    public static void clickText(String label) {
        View button = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue(label, button != null);
        button.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
