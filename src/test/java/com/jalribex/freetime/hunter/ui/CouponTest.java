/*
 * A Robolectric test that seeds three coupons for user 3 and reaches the coupon manager from the
 * wallet. It checks that each of the three tabs is counted, and that the unused tab shows the
 * right row. Clicking the row opens its hunt, and a long click followed by a confirm deletes it.
 * The tab and fragment lookups depend on the manager having created every CouponFragment before
 * the list is read.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.open;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.ui.WalletTest.keys;
import static com.jalribex.freetime.hunter.ui.WalletTest.row;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My coupons by tab (unused, used, expired), counted; one opens its hunt, one is deleted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponTest {

    /**
     * Gives each test its own backend, which is seeded through store() and checked there after the
     * delete.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after the test so that pending backend work does not reach other tests.
     */
    @After
    public void settle() {
        Settle.quiet(backend);
    }

    @Test
    public void theCouponsAreSortedIntoCountedTabsOpenTheirHuntAndOneIsDeleted() {
        signIn("3");
        // Coupons 1 and 3 both have status 1 and differ only in end date: 2030 versus 2024-04-30.
        // Since each tab below counts 1, the past end date must move coupon 3 into its own tab,
        // apart from coupon 1.
        backend.store().insert("userCoupons", row("id", 1, "userId", 3, "couponId", 1, "skillId", 3, "amount", 5,
                "startDate", "2024-03-03", "endDate", "2030-12-31", "status", 1));
        backend.store().insert("userCoupons", row("id", 2, "userId", 3, "couponId", 2, "skillId", 7, "amount", 20,
                "startDate", "2024-03-07", "endDate", "2030-12-31", "status", 2));
        backend.store().insert("userCoupons", row("id", 3, "userId", 3, "couponId", 3, "skillId", 12, "amount", 10,
                "startDate", "2024-03-12", "endDate", "2024-04-30", "status", 1));
        MyWalletActivity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        keys(wallet, R.id.ll_coupon);
        // follow returns the activity that the wallet started after the coupon entry was pressed.
        CouponManagerActivity manager = follow(wallet, CouponManagerActivity.class);
        Loop.until(() -> !text(manager.<android.support.design.widget.TabLayout>findViewById(R.id.couponTypeLayout)
                .getTabAt(2).getCustomView(), R.id.tabCircleView).isEmpty()); // coupon_count's reply
        // Lets the other tab requests finish as well, so that all three counts are read after
        // their replies.
        Settle.quiet(backend);
        // Tabs 0, 1 and 2 must each show a count of 1, one per seeded coupon.
        for (int i = 0; i < 3; i++) {
            View tab = manager.<android.support.design.widget.TabLayout>findViewById(R.id.couponTypeLayout)
                    .getTabAt(i).getCustomView();
            assertEquals("1", text(tab, R.id.tabCircleView));
        }
        CouponFragment unused = null;
        // Keeps the last CouponFragment whose mStatus is 0. If there is none, unused stays null
        // and the next line throws.
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            unused = f instanceof CouponFragment && ((CouponFragment) f).mStatus == 0 ? (CouponFragment) f : unused;
        }
        RecyclerView list = ((BestarRecyclerView) unused.findViewById(R.id.couponListView)).getRecyclerView();
        // The list fills asynchronously; only coupon 1 belongs in this tab.
        Loop.until(() -> list.getChildCount() == 1);
        View coupon = list.getChildAt(0);
        // The row shows coupon 1's amount of 5, the title of hunt 3 and its start and end dates
        // joined by 至.
        assertEquals("¥5", text(coupon, R.id.moneyTv));
        assertEquals("快充数据线三条装", text(coupon, R.id.titleTv));
        assertEquals("2024-03-03至2030-12-31", text(coupon, R.id.timeTv));

        coupon.performClick();
        // Clicking the coupon opens the detail of its skillId, 3.
        assertEquals("3", next(manager, HunterDetailActivity.class).getStringExtra("skillID"));
        coupon.performLongClick();
        // The long click opens a confirm dialog; confirming removes the row from the adapter and
        // the record from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Loop.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store().find("userCoupons", "id", 1));
    }
}
