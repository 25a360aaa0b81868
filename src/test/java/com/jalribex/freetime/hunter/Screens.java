package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.ui.CityActivity;
import com.jalribex.freetime.hunter.ui.DistrictActivity;
import com.jalribex.freetime.hunter.ui.ProvinceActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Results handed back between screens, the region picker, dialog buttons (test helper, beside Steps). */
public final class Screens {
    private Screens() {}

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
            chain[i + 1] = Steps.follow(chain[i], steps[i].asSubclass(Activity.class));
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

    /** Clicks the button of the latest dialog that shows this text. */
    public static void clickText(String label) {
        View button = Steps.labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }
}
