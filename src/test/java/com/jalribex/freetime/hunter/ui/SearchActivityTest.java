/*
 * Drives the search screen under Robolectric against the rule-backed backend. The test opens it
 * with a source and a keyword extra, searches, then drags the list up to page in more results. It
 * then opens a result and searches a term with no hits. Each step waits on the list adapter's
 * count before checking the recorded skill_search requests, the bound rows or the started intent.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalribex.freetime.hunter.Drag;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.Request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search hunts by keyword, opened from the home tab's search bar. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /**
     * Converts the adapter position to a child index, because ListView only keeps children for
     * visible rows; after setSelection(11), a first visible position of 4 means child 7 is read.
     */
    private static String title(ListView list, int i) {
        Loop.idleFor(20);
        return ((TextView) list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.tv_title))
                .getText().toString();
    }

    @Test
    public void aKeywordFindsTenHuntsScrollingLoadsTheRestAndATapOpensOne() {
        // The searchKey extra only becomes the query field's hint, as the next assert shows; the
        // typed text is what gets sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("source", "norvoto").putExtra("searchKey", "坚果");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText query = search.findViewById(R.id.et_query);
        ListView list = search.findViewById(R.id.lv_search_history);
        assertEquals("坚果", query.getHint().toString());

        query.setText("包邮");
        search.findViewById(R.id.bt_search).performClick();
        Loop.until(() -> list.getAdapter().getCount() == 10);
        assertEquals("手工牛轧糖 500g", title(list, 0)); // newest first
        // The first recorded skill_search request carries the typed text as content and page "0".
        Request first = backend.requests("skill.do", "skill_search").get(0);
        assertEquals("包邮", first.param("content"));
        assertEquals("0", first.param("page"));

        list.setSelection(9); // at the end, pulling up loads the next page, from offset 10
        Loop.idleFor(20);
        // Dragging the refresh layout up while the last row is selected asks for the next page,
        // taking the list from 10 to 12 rows.
        Drag.up(search.findViewById(R.id.refresh));
        Loop.until(() -> list.getAdapter().getCount() == 12);
        // The page parameter is an offset into the results, not a page index: the second request
        // starts at 10, the count of rows already loaded.
        assertEquals("10", backend.requests("skill.do", "skill_search").get(1).param("page"));
        list.setSelection(11);
        assertEquals("冷萃咖啡液 12杯装", title(list, 11));

        list.performItemClick(list.getChildAt(11 - list.getFirstVisiblePosition()), 11, 11);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(HunterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's skill id travels as a String extra, not an int.
        assertEquals("5", detail.getStringExtra("skillID"));

        query.setText("不存在的猎物");
        search.findViewById(R.id.bt_search).performClick();
        // A search with no hits empties the adapter to 0 rows rather than keeping the old results,
        // and shows a toast.
        Loop.until(() -> list.getAdapter().getCount() == 0);
        assertEquals("未搜索到相关内容", ShadowToast.getTextOfLatestToast());
    }
}
