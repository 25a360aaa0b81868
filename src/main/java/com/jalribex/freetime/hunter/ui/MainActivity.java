/*
 * Hosts four tab pages in one container, switched by a RadioGroup. A tab is chosen from the
 * "index" extra both on creation and on each new intent. Checking a radio button fires
 * onCheckedChanged, which maps the button id to a tab index and calls showFragment. showFragment
 * builds each page on first use, then only hides and shows it, so each page keeps its state.
 * current holds the visible index and starts at -1, meaning nothing is shown yet.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.SubConversationListAdapterEx;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.events.RefreshMapEvent;
import com.jalribex.freetime.hunter.fragment.MineFragment;
import com.jalribex.freetime.hunter.fragment.SkillListFragment;
import com.jalribex.freetime.hunter.map.main.ShopMapFragment;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 主界面：首页、地图、消息、我的四个标签，extra "index" 选中标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Array position is the tab index used by the "index" extra, fragments and newTabFragment.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_map, R.id.rb_msg, R.id.rb_mine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup rg_tab;
    /**
     * -1 until the first tab is shown. selectTab falls back to tab 0 only while it is still -1.
     */
    private int current = -1;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_main);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps a later getIntent consistent with the tab just chosen.
        setIntent(intent);
        selectTab(intent);
    }

    /** 超出范围的 index 留在当前标签 */
    private void selectTab(Intent intent) {
        int index = intent.getIntExtra("index", 0);
        if (index >= 0 && index < TAB_IDS.length) {
            // RadioGroup.check does not fire the listener when the id is already checked, so
            // re-sending the current index does nothing. For example, index 5 with tab 2 showing
            // leaves tab 2.
            rg_tab.check(TAB_IDS[index]);
        } else if (current < 0) {
            rg_tab.check(TAB_IDS[0]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showFragment(i);
            }
        }
    }

    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The previous page is hidden, not removed, so its fragment instance and state remain for
        // a later show.
        if (current >= 0 && fragments[current] != null) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            // A null result (unknown index) adds nothing, but current still moves to that index.
            if (fragments[index] != null) {
                ft.add(R.id.fl_content, fragments[index]);
            }
        } else {
            ft.show(fragments[index]);
        }
        // Allows the switch even after the activity state was saved, such as from onNewIntent, at
        // the cost of the change not being kept in that saved state.
        ft.commitAllowingStateLoss();
        current = index;
    }

    /** 各标签的页面；消息标签是融云的会话列表 */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return new SkillListFragment();
            case 1:
                return new ShopMapFragment();
            case 2:
                ConversationListFragment conversations = new ConversationListFragment();
                conversations.setAdapter(new SubConversationListAdapterEx(RongContext.getInstance()));
                return conversations;
            case 3:
                return new MineFragment();
            default:
                return null;
        }
    }

    /** 地图标签申请定位权限（请求码 21），同意后地图开始定位 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 21 with a first result of granted posts the event. A denial or an
        // empty result array posts nothing.
        if (requestCode == 21 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new RefreshMapEvent(true));
        }
    }

    @Override
    public void widgetClick(View v) {
    }
}
