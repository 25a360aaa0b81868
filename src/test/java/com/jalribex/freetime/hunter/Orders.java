package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.entity.Reserve;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.ui.MyYuYueActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendRule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's orders screen, its tabs and rows (test helper, beside Steps). */
public final class Orders {
    private Orders() {}

    /** The buyer's orders, opened from the mine tab, once the counts have arrived. */
    public static MyYuYueActivity open(String buyer) {
        Steps.signIn(buyer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        Loop.idleFor(10);
        main.findViewById(R.id.ll_record_yuyue).performClick();
        MyYuYueActivity yuyue = Steps.follow(main, MyYuYueActivity.class);
        Loop.until(() -> !badge(yuyue, 0).isEmpty());
        return yuyue;
    }

    /** The list of a tab, shown and loaded. */
    public static ListView tab(MyYuYueActivity a, int tab, BackendRule backend) {
        ViewPager pager = a.findViewById(R.id.fragmentViewPager);
        pager.setCurrentItem(tab, false);
        Loop.idleFor(10);
        ListView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.lv_list);
        Loop.until(() -> list.getAdapter() != null);
        Settle.quiet(backend);
        return list;
    }

    /** The count a tab shows ("" when hidden). */
    public static String badge(MyYuYueActivity a, int tab) {
        View v = ((TabLayout) a.findViewById(R.id.orderTypeLayout)).getTabAt(tab).getCustomView().findViewById(R.id.tabCircleView);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** The row of seeded order id (1xx) as the list draws it; its buttons act on the list. */
    public static View row(ListView list, int order) {
        int at = position(list, order);
        assertTrue("no row of order " + order, at >= 0);
        return list.getAdapter().getView(at, null, list);
    }

    public static int position(ListView list, int order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Reserve) list.getAdapter().getItem(i)).getDetail().getOrderNo().endsWith("0" + order)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the add cell of the photo grid and picks n photos. */
    public static void pickPhotos(Activity a, int gridId, int n) throws IOException {
        GridView grid = a.findViewById(gridId);
        int cells = grid.getAdapter().getCount();
        grid.performItemClick(grid.getAdapter().getView(cells - 1, null, grid), cells - 1, 0);
        pick(a, n);
        Loop.until(() -> grid.getAdapter().getCount() >= cells + n - 1 && grid.getAdapter().getCount() > 1);
    }

    /** Answers the open picker with n new photos, as the system's gallery does. */
    public static void pick(Activity a, int n) throws IOException {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = File.createTempFile("photo", ".png", a.getCacheDir());
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (clip == null) {
                clip = ClipData.newRawUri("photo", Uri.fromFile(file));
            } else {
                clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Whether a TextView under v shows the text. */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
