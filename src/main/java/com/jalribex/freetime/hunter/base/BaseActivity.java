/*
 * Base class for the app's screens, built on TakePhotoActivity. onCreate hides the title bar,
 * locks portrait, registers with AppManager, runs the subclass's initWidget, binds ButterKnife and
 * subscribes to EventBus; onDestroy unsubscribes. The lifecycle callbacks forward to JPush, Umeng
 * and Glide, and they update the per-instance activityState and the static isActive foreground
 * flag. The header helpers look up their view by id on every call, and the dialog helpers report
 * button presses as integer codes through DialogViewClickListener. A KickedEvent clears the stored
 * login state, and a non-cancellable dialog then sends the user to MainActivity.
 */
package com.jalribex.freetime.hunter.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhotoActivity;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.AppManager;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.events.KickedEvent;
import com.jalribex.freetime.hunter.events.LogoutEvent;
import com.jalribex.freetime.hunter.events.NewMsgEvent;
import com.jalribex.freetime.hunter.interfaces.DialogViewClickListener;
import com.jalribex.freetime.hunter.ui.MainActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.Utils;
import com.jalribex.freetime.hunter.view.dialog.MyAlertDialog;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * Activity基类
 * 主要包括:
 * 1、AppManager管理Activity
 * 2、设置Activity状态
 * 3、极光推送与友盟统计的生命周期回调
 * 4、初始化公用组件，设置事件绑定，设置点击事件
 *     initWidget();//初始化组件
 *     widgetClick(v);//处理点击事件
 */
public abstract  class  BaseActivity  extends TakePhotoActivity implements View.OnClickListener{

    /**
     * Public header views, filled in only when one of the header helpers below runs; until then
     * they are null.
     */
    public TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_title;
    public ImageButton btn_right;
    public Button btn_left;

    /**
     * Only these four values are ever stored, and onStart and onRestart leave the state unchanged.
     * Because an int field starts at 0, activityState reads as ACTIVITY_RESUME even before the
     * first onResume.
     */
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_STOP   = 1;
    private static final int ACTIVITY_PAUSE  = 2;
    private static final int ACTIVITY_DESTROY= 3;

    /**保存当前Activity状态**/
    public int activityState;

    /**当前app的状态**/
    public static boolean isActive=false;

    public abstract void initWidget();
    public abstract void widgetClick(View v);

    /**
     * Views that register this activity as their click listener end up in widgetClick.
     */
    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * requestWindowFeature only takes effect before any content view is set. A subclass should
     * therefore set its layout in initWidget or later, never earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //将当前Activity加入管理类Activity.List
        AppManager.getAppManager().addActivity(this);
        //给Activity 的公用部分初始化
        initWidget();
        //butterknife绑定注解插件
        ButterKnife.bind(this);
        /**每个activity都注册EventBus，防止消息有遗漏**/
        EventBus.getDefault().register(this);
    }

    /**
     * Glide's request lifecycle is kept in step with this activity: start and stop here and in
     * onStop, resume and pause in onResume and onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Glide.with(this).onStart();
    }

    @Override
    protected void onResume() {
        // isActive is static and shared by every activity. Any resume marks the app active, and it
        // goes back to false only in onStop.
        if(!isActive){//从后台返回前台
            isActive=true;
        }
        super.onResume();
        activityState = ACTIVITY_RESUME;
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState=ACTIVITY_PAUSE;
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
    }

    /**
     * When the app moves from one of its own activities to another, the new activity is resumed
     * before this one stops, so the foreground check still passes and isActive stays true. It
     * turns false only when no foreground process of this package remains, for example after Home
     * is pressed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityState=ACTIVITY_STOP;
        if(!isAppOnForeground(this)){
            //APP退到后台
            isActive=false;
        }
        Glide.with(this).onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy, so a destroyed activity no longer receives
        // KickedEvent or other posted events.
        activityState=ACTIVITY_DESTROY;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设置顶部标题(统一方法)
     * */
    protected void setTitle(String title) {
        // This overloads setTitle(CharSequence), and a String argument chooses this version. The
        // layout must contain R.id.tv_title, otherwise findViewById returns null and setText
        // throws a NullPointerException.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * Overriding setTitle(int) sends every call with a resource id, framework calls included, to
     * the header TextView instead of the window title.
     */
    @Override
    public void setTitle(int resId) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(resId);
    }
    /**
     * 设置右键不可见
     **/
    protected void setRightButtonGone(){
        // Every right-button helper looks the view up again and stores it in btn_right. Each one
        // therefore works no matter which helper ran first, but all of them need R.id.btn_right in
        // the layout.
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.GONE);
    }
    /**
     * 设置右键可见
     **/
    protected void setRightButtonVisible(){
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
    }
    /**
     * 右键文字可见
     */
    protected void setRightTextVisible(){
        // The right-side text lives in its own TextView (btn_right_tv), separate from the
        // ImageButton. Showing or hiding one does not change the other.
        tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setVisibility(View.VISIBLE);
    }

    /**
     * 右键文字不可见
     */

    protected void setRightTextGone(){
        tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setVisibility(View.GONE);
    }
    /**
     * 设置右键的文字
     * **/
    protected void  setRightText(String value){
        tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setText(value);
    }

    //设置右键颜色
    protected void setRightTextColor(int value){
        // value is a resolved ARGB color int passed straight to setTextColor, not a color resource
        // id.
        tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setTextColor(value);
    }
    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 16f means 16sp.
     */
    protected void setRightTextSize(float value){
        tv_right = (TextView) findViewById(R.id.btn_right_tv);
        tv_right.setTextSize(value);
    }
    /**
     * 设置头部背景
     * **/
    protected void setRelativeLayoutDrawable(int value){
        // value here is a drawable or color resource id, passed to setBackgroundResource.
        rl_title = (RelativeLayout) findViewById(R.id.rl_title_color);
        rl_title .setBackgroundResource(value);
    }
    /**
     * 设置顶部右键的图标(统一顶部)
     * @param：resid-资源图片
     * **/
    protected void setRightButtonDrawable(int resid) {
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setImageResource(resid);
    }

    /**
     * 获取顶部右键的文字(统一方法)
     * **/
    protected TextView getTv_right(){return   (TextView) findViewById(R.id.btn_right_tv);}

    /**
     * 设置左键的文字
     * **/
    protected void  setLeftButtonText(String value){
        // The left button is the btn_back view that onBackPressed also clicks, so its text and
        // color are set here.
        btn_left = (Button) findViewById(R.id.btn_back);
        btn_left.setText(value);
    }

    //设置左键颜色
    protected void setLeftButtonTextColor(int value){
        btn_left = (Button) findViewById(R.id.btn_back);
        btn_left.setTextColor(value);
    }

    /**
     * 判断app是否处于前台在运行–在每个activity的onStop()中判断是否在前台，依赖getRunningAppProcesses方法
     **/
    public static boolean isAppOnForeground(Activity activity) {
        // The application context is used to get the service and the package name, so the result
        // does not depend on this activity's own window.
        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as "not in foreground".
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 实现按下回退键动画效果
     * */
    public void finish(boolean isAnimation) {
        // overridePendingTransition runs after finish so that the custom pop-in and pop-out
        // animations replace the default exit transition. With false, the system animation is
        // used.
        super.finish();
        if(isAnimation) {
            overridePendingTransition(R.anim.move_pop_in, R.anim.move_pop_out);
        }
    }

    @Override
    public void onBackPressed() {
        // When the layout has a back button, Back is routed through that button's click handler,
        // so whatever the subclass does on btn_back (usually in widgetClick) also runs for the
        // hardware key. Without one, the default back behavior applies.
        if(findViewById(R.id.btn_back)!=null){
            //执行此View的点击事件
            findViewById(R.id.btn_back).performClick();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * 被其他设备登录后，注销账号并跳转到主页面
     * @param event
     */
    public void onEventMainThread(KickedEvent event){
        //被其他设备登录了
        RongIMClient.getInstance().logout();
        //清除信息
        CommonUtils.putInt2SP("replay_num_b",0);
        // Every registered activity gets this main-thread event, so these cleanup writes and the
        // two posts repeat once per live activity. The NewMsgEvent(0) post resets unread badges,
        // and the LogoutEvent post tells subscribers the session is over.
        CommonUtils.putInt2SP("replay_num_t",0);
        CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK,"");
        CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC,"");
        CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG,"0");
        EventBus.getDefault().post(new NewMsgEvent(0));
        EventBus.getDefault().post(new LogoutEvent());
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN,false);
        // The early return happens only when this is a MainActivity that is not the top activity.
        // Every other activity carries on and shows the dialog, even when it is not on top.
        if(!this.getClass().getName().equals(Utils.getTopActivity(this))
                && this instanceof MainActivity){
            return;
        }
        // The dialog has a single button and cannot be cancelled by Back or by an outside tap.
        // Dismissing it always goes through the confirm listener, which dismisses it and then
        // starts MainActivity.
        final  MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage("你的账号已在别处登录，如非本人操作，可能密码已经泄露，请及时更改密码，或联系客服冻结账号。", 18, R.color.black, Gravity.CENTER);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logout();
            }
        });
        dialog.setSingleButton(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 展示带“不再提示”选框的dialog
     */
    public void showNoShowDialog(String msg, String tips, String cancelText, final DialogViewClickListener listener){
        // Result codes: cancel sends 1 when "don't show again" is ticked and 2 otherwise, while
        // confirm always sends 3 and ignores the checkbox. The listener must not be null, because
        // both buttons call it.
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_have_noshow);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        final CheckBox checkBox=(CheckBox)customDialog.findViewById(R.id.noShowCheckBox);
        tvMsg.setText(msg);
        cancelView.setText(cancelText);
        confirmView.setText(tips);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(checkBox.isChecked()){
                    listener.OnClickListener(1); //选择选框回调
                }else{
                    listener.OnClickListener(2); //取消回调
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(3); //确定回调
            }
        });
        customDialog.show();
    }

    /**
     * Cancel only dismisses and sends no callback, while confirm dismisses and sends 1. The cancel
     * text is fixed.
     */
    public void showDialog(String msg, String tips, final DialogViewClickListener listener){
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        cancelView.setText("取消");
        confirmView.setText(tips);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(1);
            }
        });
        customDialog.show();
    }

    /**
     * Same layout, with a separate cancel listener. Cancel sends 0 to mCancleLinstener and confirm
     * sends 1 to listener, so neither listener may be null.
     */
    public void showDialog(String msg,String tips,final DialogViewClickListener listener, final DialogViewClickListener mCancleLinstener){
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        cancelView.setText("取消");
        confirmView.setText(tips);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                mCancleLinstener.OnClickListener(0);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(1);
            }
        });
        customDialog.show();
    }

    /**
     * An empty or null cancelText hides the cancel button and leaves a single confirm button.
     * Cancel sends 2 and confirm sends 1 to the same listener. Back and outside taps are disabled,
     * so the only way to close the dialog is through a callback.
     */
    public void showDialog(String msg,String confirmText,String cancelText,final DialogViewClickListener listener){
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        if(TextUtils.isEmpty(cancelText)){
            cancelView.setVisibility(View.GONE);
        }else{
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        }
        confirmView.setText(confirmText);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(2); //回调
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(1); //回调
            }
        });
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        if(customDialog!=null&& !customDialog.isShowing()){
            customDialog.show();
        }
    }

    /**
     * color is a color resource id that getResources().getColor resolves for the confirm text, for
     * example R.color.black rather than a raw ARGB value.
     */
    public void showDialog(String msg,String tips,int color,final DialogViewClickListener listener){
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        cancelView.setText("取消");
        confirmView.setText(tips);
        confirmView.setTextColor(getResources().getColor(color));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                listener.OnClickListener(1);
            }
        });
        customDialog.show();
    }

    /**
     * The message-only variant hides the confirm view and reuses the cancel view as its single
     * "知道了" button, which just dismisses and has no callback.
     */
    public void showDialog(String msg){
        final  Dialog customDialog = new Dialog(this);
        // 去掉标题
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);
        TextView confirmView=(TextView)customDialog.findViewById(R.id.tv_confirm);
        TextView cancelView=(TextView)customDialog.findViewById(R.id.tv_cancel);
        TextView tvMsg=(TextView)customDialog.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        cancelView.setText("知道了");
        confirmView.setVisibility(View.GONE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void logout(){
        // Opens MainActivity with an "index" extra of 3. This runs only from the confirm button of
        // the KickedEvent dialog.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", 3);
        startActivity(intent);
    }
}
