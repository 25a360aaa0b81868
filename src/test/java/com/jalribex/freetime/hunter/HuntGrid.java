package com.jalribex.freetime.hunter;

import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Reads the hunt cards (gv_home_item) a grid shows (test helper). */
public final class HuntGrid {
    private HuntGrid() {}

    /** The titles of the cards laid out, in order. */
    public static List<String> titles(GridView grid) {
        Loop.idleFor(20);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** The number of hunts in the grid's adapter. */
    public static int count(GridView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** Waits until the grid shows exactly these titles, in this order. */
    public static void assertShows(GridView grid, String... expected) {
        List<String> want = Arrays.asList(expected);
        try {
            Loop.until(() -> titles(grid).equals(want));
        } catch (AssertionError timeout) {
            assertEquals(want, titles(grid));
        }
    }
}
