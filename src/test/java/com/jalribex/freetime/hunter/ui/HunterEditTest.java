/*
 * Robolectric tests edit seller 1's hunt 27 from SkillManagerActivity. myHunts() signs in and
 * waits for the ten rows, then HunterEditActivity is followed from the first row's edit button.
 * The first test changes the title, price, door-only flag, pictures, a description row and a
 * coupon, is refused once for a cleared price, then saves. It checks the stored hunt and opens its
 * detail to change the price again through AddDailiCategoryActivity. The second test shows that
 * changing only the title of a video hunt keeps its media and pictures.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.Pick;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.Steps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** From my hunts: edit a hunt, then change its price from its detail (seller set paid by the test). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HunterEditTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    /** Seller 1's my hunts, once its ten rows have loaded (the first is hunt 27, 磁吸手机支架). */
    private static SkillManagerActivity myHunts() {
        Steps.signIn("1");
        SkillManagerActivity manager = Robolectric.buildActivity(SkillManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkillManagerActivity.class)).setup().get();
        ListView list = manager.findViewById(R.id.lv_list);
        // Waits for an adapter with exactly ten rows, then idles so the rows are laid out before
        // getChildAt is used.
        Loop.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        Loop.idleFor(20);
        return manager;
    }

    @Test
    public void theSellerEditsAHuntItsDetailShowsItAndItsPriceChanges() throws Exception {
        backend.store().find("users", "id", 1).put("isGuarantee", 2);
        SkillManagerActivity manager = myHunts();
        ListView list = manager.findViewById(R.id.lv_list);
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick(); // hunt 27, 磁吸手机支架
        HunterEditActivity edit = Steps.follow(manager, HunterEditActivity.class);
        Loop.until(() -> "磁吸手机支架".equals(edit.etTitle.getText().toString()));
        assertEquals("数码-手机配件", edit.tv_chuzu_type.getText().toString());
        assertEquals("25.80", edit.etPrice.getText().toString());

        edit.etTitle.setText("磁吸手机支架 二代");
        edit.etPrice.setText("29.9");
        edit.onlyFTFBtn.setChecked(true);
        HunterDetailTest.click(edit, R.id.btn_modify_image); // three new pictures for its one
        Pick.files(edit, Pick.png(edit, "a.png", "#E53935"), Pick.png(edit, "b.png", "#43A047"),
                Pick.png(edit, "c.png", "#1E88E5"));
        GridView photos = edit.findViewById(R.id.gv_take_poto);
        // The grid count reaches 4 once the three picked pictures are in, while the saved hunt
        // ends with 3 images, checked below.
        Loop.until(() -> photos.getAdapter().getCount() == 4);
        // The empty first description row holds the title and content fields at children 1 and 2.
        LinearLayout desc = (LinearLayout) edit.llDetails.getChildAt(0); // it had no description yet
        ((EditText) desc.getChildAt(1)).setText("材质");
        ((EditText) desc.getChildAt(2)).setText("铝合金");
        desc.findViewById(R.id.iv_image).performClick();
        Pick.files(edit, Pick.png(edit, "f.png", "#546E7A"));
        // The row's tag is set once its picked picture has been taken in, so saving must wait for
        // it.
        Loop.until(() -> desc.getTag() != null);
        edit.moneyTv.setText("3"); // and a coupon, which it had not either
        edit.countTv.setText("20");
        // Index 0 and 1 pick the coupon's start and end dates in the two date pickers.
        PublishHunterTest.pickDate(edit.datePickerViewStart, 0);
        PublishHunterTest.pickDate(edit.datePickerViewEnd, 1);
        Loop.idleFor(10);
        edit.etPrice.setText(""); // a cleared price beside the coupon is asked for, not parsed
        edit.btnPublish.performClick();
        // The empty price is stopped by a dialog and the screen stays open.
        assertEquals("请输入单价", FeeGateTest.dialogText());
        assertFalse(edit.isFinishing());
        edit.etPrice.setText("29.9");
        Loop.idleFor(10); // ButterKnife takes the next click once the looper has run
        edit.btnPublish.performClick();
        Loop.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> hunt = backend.store().find("hunts", "id", 27);
        // 29.9 is stored as the text "29.90", and the checked door-only button stores isOnlyDoor
        // as 1.
        assertEquals(Arrays.asList("磁吸手机支架 二代", "29.90", 1), Arrays.asList(hunt.get("title"),
                hunt.get("price"), hunt.get("isOnlyDoor")));
        assertEquals(3, ((List<?>) hunt.get("images")).size());
        Map<?, ?> material = (Map<?, ?>) ((List<?>) hunt.get("description")).get(0);
        // The description picture's URL, with its host prefix removed, must name an image the
        // backend received.
        assertNotNull(backend.backend().image(material.get("image").toString().replace("http://img.example/", "")));
        // The coupon's 20 from countTv becomes its totalQty in the store.
        assertEquals(20, backend.store().find("coupons", "skillId", 27).get("totalQty"));

        list.performItemClick(list.getChildAt(0), 0, 0); // its detail shows the change
        HunterDetailActivity detail = Steps.follow(manager, HunterDetailActivity.class);
        Loop.until(() -> "磁吸手机支架 二代".equals(Steps.text(detail, R.id.tv_desc)));
        HunterDetailTest.click(detail, R.id.tv_change_price); // the owner's price
        AddDailiCategoryActivity prices = Steps.follow(detail, AddDailiCategoryActivity.class);
        ListView rows = prices.findViewById(R.id.lv_list);
        Loop.idleFor(20);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("19.9");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Loop.idleFor(10);
        HunterDetailTest.click(prices, R.id.btn_save);
        Loop.until(prices::isFinishing);
        // hunt is the live store row, so the owner's new price shows in it as "19.90" without
        // another lookup.
        assertEquals("19.90", hunt.get("price"));
    }

    @Test
    public void aHuntWithAVideoIsSavedWithItsVideoKeptWhenOnlyItsTitleChanges() throws Exception {
        // The row is given a video and a description picture before the screen loads it.
        Map<String, Object> hunt = backend.store().find("hunts", "id", 27);
        hunt.put("mediaType", 2);
        hunt.put("mediaUrl", "http://img.example/picture/hunt27.mp4");
        hunt.put("description", Arrays.asList(Map.of("title", "材质", "content", "铝合金", "image", "http://img.example/picture/hunt7.png")));
        SkillManagerActivity manager = myHunts();
        ListView list = manager.findViewById(R.id.lv_list);
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        HunterEditActivity edit = Steps.follow(manager, HunterEditActivity.class);
        Loop.until(() -> "磁吸手机支架".equals(edit.etTitle.getText().toString()));

        edit.etTitle.setText("磁吸手机支架 视频款");
        edit.btnPublish.performClick();
        Loop.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a title-only save, the media type and video URL are unchanged and the images list
        // holds just the description's picture.
        assertEquals(Arrays.asList("磁吸手机支架 视频款", 2, "http://img.example/picture/hunt27.mp4",
                Arrays.asList("http://img.example/picture/hunt7.png")), Arrays.asList(hunt.get("title"),
                hunt.get("mediaType"), hunt.get("mediaUrl"), hunt.get("images")));
    }
}
