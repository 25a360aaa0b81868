/*
 * Shows a share screen after something is published. It reads a PublishHunterEntity from the
 * launching intent, fills the name, description and image views, and sets up a six-cell grid of
 * share targets. Each grid tap logs a MobclickAgent event, copies title, text, url and imageUrl
 * into a ShareModel, and turns that into a fresh ShareSDK ShareParams. share then dispatches by
 * grid position to a per-platform method or to the clipboard. The back key and the back button
 * both leave through gotoManagerList, whose target depends on the activityFrom extra.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.ShareItemGridAdapter;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.ShareModel;
import com.jalribex.freetime.hunter.request.hunter.PublishHunterEntity;
import com.jalribex.freetime.hunter.utils.CopyUtils;
import com.jalribex.freetime.hunter.utils.LogUtil;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.util.HashMap;

public class PublishSuccessActivity extends BaseActivity {
    TextView shareContentTv;
    /**
     * The images and name arrays are parallel, and their index is the grid position that
     * share(int) and getPlatform switch on: index 0 is WeChat friends and index 5 is copy-link.
     * Reordering either array without changing those two methods sends taps to a different target.
     */
    int images[] = {R.drawable.wx_nor, R.drawable.pyq_nor, R.drawable.qq_nor, R.drawable.kj_nor, R.drawable.xl_nor, R.drawable.icon_copy};
    String name[] = new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "复制链接"};

    private PublishHunterEntity shareEntity;

    /**
     * Only the exact value "hunter" changes the subtitle text and the screen gotoManagerList
     * opens; null or any other value takes the default path.
     */
    public String activityFrom;

    /**
     * 分享的标题
     */
    private String title = "";

    /**
     * ShareSdk 分享内容
     */
    private String text;
    /**
     * 分享的链接
     */
    private String url;
    /**
     * 分享的图片
     */
    private String imageUrl;


    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publish_success);
        setTitle("分享");
        // When this extra is absent, the share fields keep their defaults and are still copied
        // into the share parameters on each grid tap.
        shareEntity = (PublishHunterEntity) getIntent().getSerializableExtra("mHunterShareEntity");
        activityFrom = getIntent().getStringExtra("activityFrom");
        if (shareEntity != null) {
            url = shareEntity.getH5Url();
            text = shareEntity.getContent();
            imageUrl = shareEntity.getImageUrl();
            title = shareEntity.getTitle();
        }

        TextView mHunterNameTv = (TextView) findViewById(R.id.tv_hunter_name);
        mHunterNameTv.setText("名称：" + title);
        TextView mHunterDescribeTv = (TextView) findViewById(R.id.contentTv);
        mHunterDescribeTv.setText("描述：" + text);
        shareContentTv = (TextView) findViewById(R.id.shareContentTv);

        GridView gridView = (GridView) findViewById(R.id.gv_share_item);
        ImageView productImage = (ImageView) findViewById(R.id.productImage);
        Glide.with(this).load(imageUrl).into(productImage);
        findViewById(R.id.btn_back).setOnClickListener(this);
        gridView.setAdapter(new ShareItemGridAdapter(this, images, name, 1));
        gridView.setOnItemClickListener(new ShareItemClickListener());
        // TextUtils.isEmpty is checked first, so equals is never called on a null extra.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("hunter")) {
            shareContentTv.setText("你的手速很快哦！转发邀请小伙伴来参与比赛吧，比比手速，看谁撸的快！");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to gotoManagerList instead of super.onKeyDown, and every key, back
        // included, is reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoManagerList();
        }
        return false;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                gotoManagerList();
                break;
        }
    }

    /**
     * Both branches start the next screen and then call finish, so this share screen is not left
     * behind it. For "hunter" the target is MyYuYueActivity with isShowDialog=true; otherwise it
     * is SkillManagerActivity with intent_pub_success=true.
     */
    public void gotoManagerList() {
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("hunter")) {
            Intent intent = new Intent(this, MyYuYueActivity.class);
            intent.putExtra("isShowDialog", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SkillManagerActivity.class);
            intent.putExtra("intent_pub_success", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Requires shareParams to be built first; the click listener always calls initShareParams just
     * before this. Positions 0–4 go to WeChat friends, Moments, QQ, QZone and Sina Weibo, and 5
     * copies the url and shows a toast. Any other position is looked up by name through
     * getPlatform.
     */
    private void share(int position) {
        if (position == 0) {
            wechat();
        } else if (position == 1) {

            wechatMoments();
        } else if (position == 2) {
            qq();
        } else if (position == 3) {
            qzone();
        } else if (position == 4) {
            sina();
        } else if (position == 5) {
            CopyUtils.copy(url, PublishSuccessActivity.this);
            PromptUtil.showToast(this, "链接已复制");
        } else {
            Platform sina = ShareSDK.getPlatform(getPlatform(position));
            sina.share(shareParams);
        }
    }

    private void qzone() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // These setters change the shared shareParams object. It is rebuilt on every grid tap, so
        // the QZone-only fields do not carry over into the next share.
        shareParams.setTitleUrl(url); // 标题的超链接
        shareParams.setSite(getResources().getString(R.string.app_name)); // 站点名称
        shareParams.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.jalribex.hunter"); // 站点链接
        // Only completion gives feedback, a toast; errors and cancel are ignored.
        qzone.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享到QQ空间");

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

        // 执行图文分享
        qzone.share(shareParams);
    }

    /**
     * Shares the common parameters unchanged, with a toast on completion and no handling of cancel
     * or error.
     */
    private void sina() {
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(new PlatformActionListener() {
            public void onCancel(Platform platform, int i) {
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "分享到新浪微博成功");
            }

            public void onError(Platform platform, int i, Throwable throwable) {
            }
        });
        sina.share(shareParams);
    }

    private void wechatMoments() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            public void onCancel(Platform platform, int i) {
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享到朋友圈");
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                // Logs the platform's action code and the throwable; no message is shown to the
                // user.
                LogUtil.i("错误码：" + i + "," + throwable);
            }
        });
        wechatMoments.share(shareParams);
    }

    //微信分享监听

    private void wechat() {
        // Same pattern as wechatMoments, except that cancel is also logged.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onCancel(Platform platform, int i) {
                LogUtil.i("onCancel" + i);

            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享给微信好友");
            }

            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("错误码：" + i + "," + throwable);
            }
        });
        wechat.share(shareParams);
    }

    //QQ分享监听
    private void qq() {
        // Adds the title link before sharing; it is set on the object rebuilt for this tap, like
        // the QZone fields.
        shareParams.setTitleUrl(url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

                PromptUtil.showToast(PublishSuccessActivity.this, "成功分享给QQ好友");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        // 执行图文分享
        qq.share(shareParams);
    }

    /**
     * Null until the first grid tap, then replaced on each tap by initShareParams.
     */
    private Platform.ShareParams shareParams;

    /**
     * A null model leaves the previous shareParams untouched. Otherwise it builds a webpage-type
     * share with the model's title, text, image url and link.
     */
    public void initShareParams(ShareModel share) {
        if (share != null) {
            shareParams = new Platform.ShareParams();
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(share.getTitle());
            shareParams.setText(share.getText());
            shareParams.setImageUrl(share.getImageUrl());
            shareParams.setUrl(share.getUrl());
        }
    }


    /**
     * Maps positions 0–4 to platform name strings for ShareSDK.getPlatform. Any other position, 5
     * included, gets the empty string.
     */
    private String getPlatform(int position) {
        String platName = "";
        switch (position) {
            case 0:
                platName = "Wechat";
                break;

            case 1:
                platName = "WechatMoments";
                break;
            case 2:
                platName = "QQ";
                break;

            case 3:
                platName = "QZone";
                break;
            case 4:
                platName = "SinaWeibo";
                break;

        }
        return platName;
    }

    private class ShareItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Counted on every tap, including copy-link.
            MobclickAgent.onEvent(PublishSuccessActivity.this, "shareCount");
            ShareModel share = new ShareModel();
            share.setImageUrl(imageUrl);
            share.setText(text);
            share.setTitle(title);
            share.setUrl(url);
            // Must run before share(position), because the platform methods read and extend
            // shareParams.
            initShareParams(share);
            share(position);
        }
    }

}
