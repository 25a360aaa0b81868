/*
 * A bottom dialog offering six share targets in a grid. After construction the caller runs
 * showShareWindow, which inflates the grid, anchors the window full-width at the bottom and
 * registers ShareItemClickListener. Tapping a cell records an analytics event and rebuilds sp from
 * the title, text, URL and image address given to the constructor. It then dismisses the dialog
 * and calls share with the cell position. share sends sp through the matching ShareSDK platform,
 * each with a listener that toasts on success, or copies the URL for the last cell.
 */
package com.jalribex.freetime.hunter.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ShareItemGridAdapter;
import com.jalribex.freetime.hunter.entity.ShareModel;
import com.jalribex.freetime.hunter.utils.CopyUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

public class SharePopupWindow <T> extends Dialog
        implements View.OnTouchListener {

    private Context context;
    private int[] images;
    private T model;
    private String[] name;
    private Platform.ShareParams sp;
    private String title = "";
    private String imageUrl, text;
    private String url;

    /**
     * TextUtils.isEmpty covers both null and "", so either case falls back to a fixed logo address
     * and the share params always carry an image address.
     */
    public SharePopupWindow(Context context, T model, String title, String text, String url, String imageUrl) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
        this.model = model;
        this.url = url;
        this.text = text;
        if (TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = "http://cdn.example/picture/main/logo.png";
        } else {
            this.imageUrl = imageUrl;
        }
        this.title = title;
        if (model == null) {
            // The cell order here must match the position checks in share and getPlatform: 0 to 4
            // are platforms and 5 copies the link.
            images = new int[]{R.drawable.wx_nor, R.drawable.pyq_nor, R.drawable.qq_nor, R.drawable.kj_nor, R.drawable.xl_nor, R.drawable.icon_copy};
            name = new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接"};
        } else {
            images = new int[]{R.drawable.wx_nor, R.drawable.pyq_nor, R.drawable.qq_nor, R.drawable.kj_nor, R.drawable.xl_nor, R.drawable.icon_copy};
            name = new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接"};
        }
    }

    /**
     * 显示分享窗口
     */
    public void showShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_find, null);
        GridView mVoucher = (GridView) view.findViewById(R.id.gv_share_item);
        // The grid's cells follow the order of the images and name arrays.
        mVoucher.setAdapter(new ShareItemGridAdapter(context, images, name, 1));
        Button dismissButton = (Button) view.findViewById(R.id.btn_dismiss);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);


        //获取Dialog的窗体
        Window dialogWindow = this.getWindow();

        // Width MATCH_PARENT and height WRAP_CONTENT, combined with BOTTOM gravity, lay the dialog
        // along the bottom edge, animated with dialog_up_down_animation.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置Dialog的高度
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        //设置Dialog的宽度
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;


        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_up_down_animation);


        // Only touches that the root view receives itself reach onTouch and close the dialog.
        // Touches its children consume, such as grid cell taps, do not.
        view.setOnTouchListener(this);

        // The listener is given this dialog so it can dismiss it before sharing.
        mVoucher.setOnItemClickListener(new ShareItemClickListener(this));
    }


    /**
     * 分享
     *
     * @param position
     */
    private void share(int position) {
        // Each platform method reads sp, so initShareParams must run first. ShareItemClickListener
        // does that just before calling here.
        if (0 == position) {
            wechat();
        } else if (1 == position) {
            wechatMoments();
        } else if (2 == position) {
            qq();
        } else if (3 == position) {
            qzone();
        } else if (4 == position) {
            sina();
        } else if (5 == position) {
            // Copying needs no ShareParams. It puts the constructor's url on the clipboard and
            // shows a toast.
            CopyUtils.copy(url, context);
            PromptUtil.showToast(context, "链接已复制");
        } else {
            Platform platform = ShareSDK.getPlatform(getPlatform(position));

            platform.share(sp);
        }
    }

    /**
     * A null model leaves sp as it was. Any other model creates a fresh web-page ShareParams
     * object.
     */
    public void initShareParams(ShareModel shareModel) {

        if (shareModel != null) {
            sp = new Platform.ShareParams();

            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(shareModel.getTitle());
            sp.setText(shareModel.getText());
            sp.setImageUrl(shareModel.getImageUrl());
            sp.setUrl(shareModel.getUrl());
        }
    }

    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        // QZone also gets a title link, a site name and a site address on sp. These stay on sp
        // until the next initShareParams replaces it.
        sp.setTitleUrl(url); // 标题的超链接
        sp.setSite(context.getResources().getString(R.string.app_name));
        sp.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.hunter");
        // Only success gives user feedback here. The error and cancel callbacks do nothing.
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(context, "成功分享到QQ空间");

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qzone.share(sp);
    }

    private void sina() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
            {
                //分享成功
                PromptUtil.showToast(context, "分享到新浪微博成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable)
            {
            }


            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        sina.share(sp);
    }

    private void wechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The WeChat listeners log error codes, and the friends share also logs cancels,
                // instead of showing a toast.
                LogUtil.i("错误码：" + i + "," + throwable);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(context, "成功分享到朋友圈");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wechatMoments.share(sp);
    }

    private void wechat() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("错误码：" + i + "," + throwable);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(context, "成功分享给微信好友");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.i("onCancel" + i);
            }
        });
        wechat.share(sp);
    }

    private void qq() {
        // QQ also receives the title link on sp before sharing.
        sp.setTitleUrl(url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(context, "成功分享给QQ好友");
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        qq.share(sp);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal handling of the event continues
        // after the dismiss.
        if (this != null && this.isShowing()) {
            dismiss();
        }
        return false;
    }


    /**
     * Get platform by position
     *
     * @param position in GridView
     * @return platform
     */
    private String getPlatform(int position) {
        // Maps grid positions 0 to 4 to the platform names behind share's dedicated methods. Any
        // other position yields an empty string.
        String platform = "";
        switch (position) {
            case 0:
                platform = "Wechat";
                break;
            case 1:
                platform = "WechatMoments";
                break;
            case 2:
                platform = "QQ";
                break;
            case 3:
                platform = "QZone";
                break;
            case 4:
                platform = "SinaWeibo";
                break;
            default:
                break;
        }
        return platform;
    }

    /**
     * Listener of GridView - ShareItemClick
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        private Dialog pop;

        public ShareItemClickListener(Dialog pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every tap, including copy link, counts as one shareCount analytics event.
            MobclickAgent.onEvent(context, "shareCount");
            ShareModel shareModel = new ShareModel();

            shareModel.setImageUrl(imageUrl);
            shareModel.setText(text);
            shareModel.setTitle(title);
            shareModel.setUrl(url);

            // Rebuilding from the stored fields gives every share a fresh sp, dropping the extra
            // fields that qzone and qq added to the previous one.
            initShareParams(shareModel);

            // The dialog is dismissed before share runs. share relies only on this object's fields
            // and sp, not on the dialog's views.
            pop.dismiss();
            share(position);
        }
    }
}
