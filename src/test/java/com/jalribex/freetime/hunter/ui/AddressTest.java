/*
 * Exercises the shipping address book in two ways. It is managed from the settings screen (added
 * with the region picker, edited, deleted) and picked on an order's commit screen. Each step is
 * checked on screen through the ListView rows and in the backend store through user 3's addresses
 * rows, read by position with address. While a child screen is in front, the list screen's
 * controller is paused; it is resumed afterwards, and the test then waits for the rows to change.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.entity.Reserve;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendRule;

import static com.jalribex.freetime.hunter.Screens.back;
import static com.jalribex.freetime.hunter.Screens.clickText;
import static com.jalribex.freetime.hunter.Steps.signIn;
import static com.jalribex.freetime.hunter.Steps.follow;
import static com.jalribex.freetime.hunter.Screens.pickRegion;
import static com.jalribex.freetime.hunter.Steps.next;
import static com.jalribex.freetime.hunter.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: managed from the settings, picked for an order. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AddressTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** User 3's n-th address (the seed holds other users' too). */
    private Map<String, Object> address(int n) {
        // n counts from 1, so address(2) is the second of user 3's rows in the order findAll
        // returns them.
        return backend.store().findAll("addresses", "userId", 3).get(n - 1);
    }

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The drawable resource behind row i's default mark. */
    private static int mark(ListView list, int i) {
        // Comparing the drawable resource a background was created from tells the selected mark
        // from the unselected one.
        return shadowOf(list.getChildAt(i).findViewById(R.id.iv_selected).getBackground()).getCreatedFromResId();
    }

    @Test
    public void addressesAreAddedWithTheirRegionEditedAndDeleted() {
        signIn("3");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_address).performClick();
        ActivityController<AddressListActivity> screen =
                Robolectric.buildActivity(AddressListActivity.class, next(setting, AddressListActivity.class)).setup();
        AddressListActivity manage = screen.get();
        ListView list = manage.findViewById(R.id.lv_address);
        // The seed holds one address for user 3.
        Loop.until(() -> list.getChildCount() == 1);
        assertEquals("北京市北京市东城区东直门南大街1号", row(list, 0, R.id.tv_detail));

        manage.findViewById(R.id.btn_add).performClick();
        screen.pause();
        NewAddressActivity add = follow(manage, NewAddressActivity.class);
        // The three arrays run in step through the form's checks, in order. Each tap must toast
        // the next missing field's message before that field is filled. For example, the first tap
        // asks for the name and the second for the phone. A 0 in fields marks the region, which is
        // filled through the picker instead.
        String[] asked = {"请输入姓名", "请输入手机号码", "请选择省市区", "请输入详细地址"};
        int[] fields = {R.id.et_name, R.id.et_phone, 0, R.id.et_detail};
        String[] typed = {"李四", "13900000009", null, "体育西路3号"};
        for (int i = 0; i < 4; i++) {
            Loop.idleFor(10); // the save button takes one tap a frame
            add.findViewById(R.id.btn_save).performClick();
            assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
            if (fields[i] != 0) {
                ((EditText) add.findViewById(fields[i])).setText(typed[i]);
            } else {
                // The region row also needs a frame of idling before it takes a tap.
                Loop.idleFor(10);
                add.findViewById(R.id.et_ssq).performClick();
                pickRegion(add, "广东省", "广州市", "天河区");
                assertEquals("广东省广州市天河区", text(add, R.id.et_ssq));
            }
        }
        // None of the four refused saves reached the server.
        assertTrue(backend.requests("skill.do", "add_address").isEmpty());
        Loop.idleFor(10);
        add.findViewById(R.id.btn_save).performClick();
        Loop.until(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(manage, add);
        screen.resume();
        // The new address is listed first.
        Loop.until(() -> list.getChildCount() == 2 && "李四".equals(row(list, 0, R.id.tv_name)));
        // The region is saved as a province id and a city id, 440000 and 440106, and the new
        // address becomes the default, with isDefault 1.
        assertEquals("440000 440106 1", address(2).get("provinceId") + " " + address(2).get("cityId") + " " + address(2).get("isDefault"));
        // The old address drops to isDefault 2, so only one address is the default.
        assertEquals(2, address(1).get("isDefault")); // one default
        assertEquals(R.drawable.cb_address_select, mark(list, 0));
        assertEquals(R.drawable.cb_address_inselect, mark(list, 1));

        // Row 1 is now the seeded address, which moved down when the new one was added.
        list.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        screen.pause();
        NewAddressActivity edit = follow(manage, NewAddressActivity.class);
        assertEquals("王先生", text(edit, R.id.et_name));
        ((EditText) edit.findViewById(R.id.et_detail)).setText("东直门南大街2号");
        edit.findViewById(R.id.btn_save).performClick();
        Loop.until(edit::isFinishing);
        screen.resume();
        // After the save, the edited address is listed first again.
        Loop.until(() -> "王先生".equals(row(list, 0, R.id.tv_name)));
        // Changing only the street keeps the stored province and city ids.
        assertEquals("东直门南大街2号 110000 110101", address(1).get("street") + " " + address(1).get("provinceId") + " " + address(1).get("cityId"));

        list.getChildAt(1).findViewById(R.id.tv_del).performClick();
        clickText("确定");
        Loop.until(() -> list.getAdapter().getCount() == 1);
        // Deleting sets isUse to the string 2 and keeps the row, so address(2) still finds it.
        assertEquals("2", address(2).get("isUse")); // hidden, still stored
    }

    @Test
    public void anOrderShowsTheDefaultAddressAndTakesTheOnePicked() {
        // A second address for user 3 that is not the default (isDefault 2). The commit screen
        // should therefore first show the seeded default address.
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("userId", 3);
        other.put("name", "李四");
        other.put("mobile", "13900000009");
        other.put("address", "广东省广州市天河区");
        other.put("street", "体育西路3号");
        other.put("cityId", 440106);
        other.put("isDefault", 2);
        backend.store().insert("addresses", other);
        signIn("3");
        // The order model is parsed from JSON: a type 1 order with one category and no express
        // fee.
        Reserve order = new Gson().fromJson("{type:1,detail:{orderNo:'B1',title:'进口坚果礼盒',price:99,unit:'盒',"
                + "buyNum:1,cate:[{category:'原味',price:99,num:1}],exemptionId:'',expressFee:0}}", Reserve.class);
        HunterCommitActivity commit = Robolectric.buildActivity(HunterCommitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HunterCommitActivity.class).putExtra("model", order)).setup().get();
        // The commit screen loads the default address by itself once it opens.
        Loop.until(() -> "王先生".equals(text(commit, R.id.tv_address_name)));

        commit.findViewById(R.id.rl_address_detail).performClick();
        AddressListActivity pick = follow(commit, AddressListActivity.class);
        ListView list = pick.findViewById(R.id.lv_address);
        Loop.until(() -> list.getChildCount() == 2);
        // Tapping a row on the pick screen finishes it, and the commit screen shows that address.
        list.getChildAt(1).performClick();
        Loop.until(pick::isFinishing);
        back(commit, pick);
        assertEquals("李四", text(commit, R.id.tv_address_name));
        assertEquals("广东省广州市天河区体育西路3号", text(commit, R.id.tv_address_detail));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.rl_address_detail).getVisibility());
        // Picking an address for an order also makes it the default in the store.
        assertEquals(1, address(2).get("isDefault"));
    }
}
