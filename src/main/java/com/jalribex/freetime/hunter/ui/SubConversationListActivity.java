/*
 * Hosts an IM sub-conversation list fragment that uses a custom adapter, and titles the screen
 * from the "type" query parameter of the launching intent's data URI. Clicks on the back and right
 * buttons arrive in widgetClick, which either finishes the activity or opens a full-screen popup
 * menu. The menu's single item starts FansActivity for the member id stored in shared preferences.
 * The popup is built on first use and kept in mCategoryWindow for later calls.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.SubConversationListAdapterEx;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.SubConversationListFragment;

public class SubConversationListActivity extends BaseActivity {


    private ImageView ivMenu;
    private PopupWindow mCategoryWindow;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_sub_conversation_list);
        ivMenu=(ImageView)findViewById(R.id.btn_right);
        ivMenu.setOnClickListener(this);
        // The fragment is added before the intent is read, so the list shows even when one of the
        // early returns below skips the title setup.
        SubConversationListFragment fragment = new SubConversationListFragment();
        fragment.setAdapter(new SubConversationListAdapterEx(RongContext.getInstance()));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();

        Intent intent = getIntent();


        // With no data URI, or no "type" parameter, the method returns here, so no title is chosen
        // and the back-button listener at the end is never attached.
        if (intent.getData() == null) {
            return;
        }
        String title = intent.getData().getQueryParameter("type");

        if (title == null) {
            return;
        }
        // Only "discussion" also shows the right menu button; any other value just picks a title,
        // and an unlisted one such as type=foo gets the default title.
        if (title.equals("group")) {
            setTitle(R.string.de_actionbar_sub_group);
        } else if (title.equals("private")) {

            setTitle(R.string.de_actionbar_sub_private);
        } else if (title.equals("discussion")) {

            setTitle(R.string.de_actionbar_sub_discussion);
            setRightButtonDrawable(R.drawable.icon_addpindao);
            setRightButtonVisible();
        } else if (title.equals("system")) {

            setTitle(R.string.de_actionbar_sub_system);
        } else {
            setTitle(R.string.de_actionbar_sub_defult);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * Builds the window and its listeners on the first call only, then reuses the cached instance;
     * a call while the window is already showing does nothing.
     */
    public void showPop() {
        if (mCategoryWindow == null) {
            View  layout  =  View.inflate(this,  R.layout.pop_fans_menu,  null);
            // The window fills the screen, so a tap on the root layout outside the menu item acts
            // as a tap-outside and closes it.
            layout.findViewById(R.id.root_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCategoryWindow.dismiss();
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the switch closes the menu for any tapped item, so it is
                    // gone before the next screen starts.
                    mCategoryWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_group:
                            Intent  intent = new Intent(SubConversationListActivity.this,
                                    FansActivity.class);
                            intent.putExtra("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
                            intent.putExtra("flag", true);
                            startActivity(intent);

                            break;
                    }
                }
            };

            layout.findViewById(R.id.tv_group).setOnClickListener(listener);

            /**
             *  通过布局文件获取视图
             */
            mCategoryWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            /**
             *  设置外部是否可以点击
             */
            mCategoryWindow.setOutsideTouchable(true);
        }
        if (mCategoryWindow.isShowing()) {
            return;
        }
        mCategoryWindow.showAsDropDown(ivMenu);
    }




    @Override
    public void widgetClick(View view) {
        // Dispatches by view id; only the back and right buttons are handled, and other ids fall
        // through with no action.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                showPop();
                break;
        }
    }

}
