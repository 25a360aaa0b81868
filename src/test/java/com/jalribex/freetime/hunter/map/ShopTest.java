package com.jalribex.freetime.hunter.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bestar.recyclerview.BestarRecyclerView;
import com.jalribex.freetime.hunter.Loop;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.Settle;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.response.map.ShopBean;
import com.jalribex.freetime.hunter.ui.LoginActivity;
import com.jalribex.freetime.hunter.ui.RenzhengActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.norvoto.map.shophome.ShopClaimActivity;
import com.norvoto.map.shophome.ShopDetailActivity;
import com.norvoto.map.shoplist.ShopListActivity;
import com.norvoto.map.shoplist.ShopListAdapter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;
import backend.BackendRule;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 68-70: claim a shop, create or edit one, the shop centre. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShopTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void settle() {
        Settle.quiet(backend);
    }

    private static void login(String id, String phone) {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, id);
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, phone);
    }

    /** The shop as the list hands it on (ShopListAdapter's Intent extra). */
    private ShopBean listed(String name) {
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class).setup().get();
        RecyclerView rows = ((BestarRecyclerView) list.findViewById(R.id.mapListView)).getRecyclerView();
        Loop.until(() -> rows.getAdapter() != null);
        for (ShopBean shop : ((ShopListAdapter) rows.getAdapter()).getMShopList()) {
            if (name.equals(shop.getMerchantName())) {
                return shop;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private <T extends Activity> T open(Class<T> screen, ShopBean shop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopBean", shop);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Settle.quiet(backend);
        return a;
    }

    /** Checks the latest dialog's message and taps its confirm button. */
    private static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** The message of the latest dialog ("" for the loading one). */
    private static String shown() {
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /** Taps the option of the latest dialog that shows text. */
    private static void choose(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Picks the file for the screen's open picker, as the system picker answers. */
    private static void pick(Activity screen, File file) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, byte[] bytes) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    @Test
    public void aVerifiedUserWithTheShopsPhoneClaimsItWithALicencePhoto() throws Exception {
        login("3", "13800000003");
        backend.store().find("users", "id", 3).put("authentication", 2);
        ShopDetailActivity detail = open(ShopDetailActivity.class, listed("老北京炸酱面"));
        assertEquals("13800000003", ((TextView) detail.findViewById(R.id.shopPhoneTv)).getText().toString());

        detail.findViewById(R.id.claimBtn).performClick();
        confirm("只允许该商家认领，你确定是该商家吗？");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopClaimActivity.class.getName(), intent.getComponent().getClassName());
        ShopClaimActivity claim = Robolectric.buildActivity(ShopClaimActivity.class, intent).setup().get();

        claim.findViewById(R.id.claimBtn).performClick();
        assertEquals("请先拍摄或在相册选择有效证件？", shown());
        claim.findViewById(R.id.getPhotoBtn).performClick();
        choose("相册选择");
        pick(claim, file("licence.png", Backend.png(60, 40, "#FFFFFF")));
        Loop.until(() -> claim.getImagePath() != null);

        claim.findViewById(R.id.claimBtn).performClick();
        confirm("确定提交证件照并认领店铺吗？");
        Loop.until(() -> "恭喜认证成功，请耐心等待工作人员审核！".equals(shown()));
        Map<String, Object> shop = backend.store().find("shops", "id", 1);
        assertEquals(2, Store.num(shop, "status", 0));
        assertEquals(3, Store.num(shop, "claimUserId", 0));
        assertNotNull(backend.backend().image("picture/" + shop.get("validDocumentation")));
        confirm("恭喜认证成功，请耐心等待工作人员审核！");
        assertTrue(claim.isFinishing());
        assertEquals(1, shadowOf(claim).getResultCode());
        shadowOf(detail).receiveResult(intent, 1, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aClaimNeedsALoginARealNameAndTheShopsPhone() {
        RuntimeEnvironment.getApplication();
        ShopDetailActivity detail = open(ShopDetailActivity.class, listed("老北京炸酱面"));
        detail.findViewById(R.id.claimBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("3", "13800000003");
        detail = open(ShopDetailActivity.class, listed("老北京炸酱面"));
        detail.findViewById(R.id.claimBtn).performClick();
        confirm("你还没有通过实名认证，认领前请先实名认证");
        assertEquals(RenzhengActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        backend.store().find("users", "id", 3).put("authentication", 2);
        detail = open(ShopDetailActivity.class, listed("王府井手机维修"));
        detail.findViewById(R.id.claimBtn).performClick();
        confirm("只允许该商家认领，你确定是该商家吗？");
        assertEquals("该店铺手机号与你的注册手机号不一致，导致认领失败，如有疑问请联系客服！", shown());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(1, Store.num(backend.store().find("shops", "id", 3), "status", 0));
    }
}
