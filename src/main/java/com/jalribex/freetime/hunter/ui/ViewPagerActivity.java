/*
 * Shows a swipeable full-screen gallery of images, given as local paths or http(s) URLs in the
 * images_array extra, opening at the currIndex extra. SamplePagerAdapter builds each page,
 * decoding local files directly and loading remote ones with Glide. It also keeps the title and
 * currIndex in step with the page in front. A long press opens a one-option dialog that saves the
 * current image to the album through getImageView, whose success toast is posted via handler. The
 * back button and the back key return result code 8 with the image list in a bundle, while tapping
 * a photo just closes.
 */
package com.jalribex.freetime.hunter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.net.app.download.DownImage;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.PromptUtil;
import com.jalribex.freetime.hunter.view.CirclePageIndicator;
import com.jalribex.freetime.hunter.view.HackyViewPager;
import com.jalribex.freetime.hunter.view.dialog.iOSOptionsDialog;

import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 大图展示
 */
public class ViewPagerActivity extends BaseActivity {

    private ViewPager mViewPager;
    private CirclePageIndicator indicator;
    /**
     * Stays empty unless the intent carries images_array. getCount, the title and saving all read
     * from it.
     */
    private ArrayList<String> image_array = new ArrayList<>();
    private SamplePagerAdapter adapter;
    /**
     * Kept current by setPrimaryItem on every swipe and by each long press, so the save dialog
     * acts on the page that was pressed.
     */
    private int currIndex = 0;       //当前展示的页码
    /**
     * Holds a single entry, so any selection in the dialog means save.
     */
    private String[] options = {"保存至相册"};
    /**
     * Created on the first long press and reused after that.
     */
    private iOSOptionsDialog optionsDialog;
    /**
     * Created with the activity on the main thread. Any message it receives shows the saved toast,
     * which lets save code running off the main thread report success.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            PromptUtil.showToast(ViewPagerActivity.this, "成功保存图片至相册");
            super.handleMessage(msg);
        }
    };

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_view_pager);
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.btn_back).setOnClickListener(this);
        if (getIntent().hasExtra("images_array")) {
            image_array = getIntent().getStringArrayListExtra("images_array");
        }

        currIndex = getIntent().getIntExtra("currIndex", 0);
        // Integer addition happens before string concatenation: currIndex 2 with 5 images gives
        // 3/5.
        setTitle(currIndex + 1 + "/" + image_array.size());
        adapter = new SamplePagerAdapter(this);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currIndex);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The dot indicator is hidden only when there is exactly one image.
        if(image_array.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setViewPager(mViewPager);
            indicator.setStrokeWidth(0);
        }
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                // The caller gets the image list back under image inside bundle b, with result
                // code 8. onKeyDown sends the same shape.
                bundle.putStringArrayList("image", image_array);
                intent.putExtra("b", bundle);
                setResult(8, intent);
                finish();
                // Applied right after finish so the screen closes with a fade.
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                break;
        }
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it returns the same result as the back button instead
        // of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("image", image_array);
            intent.putExtra("b", bundle);
            setResult(8, intent);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取图片（网络的下载，本地的直接读文件）并保存至相册
     */
    private void getImageView(String imageUrl) {
        final DownImage downImageUtil = new DownImage();
        // A local entry is saved from its file; only http(s) entries are downloaded.
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
            // decodeFile gives null for an unreadable or non-image file. In that case nothing is
            // saved and no toast appears.
            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
            if (bitmap != null) {
                downImageUtil.onSaveBitmap(bitmap, this);
                handler.sendEmptyMessage(0);
            }
            return;
        }
        // Remote images are fetched again through DownImage rather than taken from what Glide
        // displayed.
        downImageUtil.getImage(imageUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory and decoded before saving. The toast is then
                // sent through handler rather than shown here, and only for a body that decoded.
                byte bs[] = response.body().bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                if (bitmap == null) {
                    return;
                }
                downImageUtil.onSaveBitmap(bitmap, ViewPagerActivity.this);
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 缩放动画
     */
    class MatrixScaleAnimation extends ScaleAnimation {
        private Matrix mMatrix = null;

        public MatrixScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);

        }

        public void setMatrix(Matrix matrix) {
            this.mMatrix = matrix;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Once a matrix is set, each frame copies it into the transformation, so the from and
            // to scales only matter when no matrix is set.
            if (mMatrix != null) {

                t.getMatrix().set(mMatrix);
            } else {
                super.applyTransformation(interpolatedTime, t);
            }
        }
    }

    /**
     * 适配器
     */
    class SamplePagerAdapter extends PagerAdapter {

        private Context mContext = null;
        /**
         * Shared by all pages and overwritten each time a local-file page is built.
         */
        private Bitmap bitmap;

        public SamplePagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return image_array.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            // Each page gets its own inflated layout, and that layout is also the key object
            // returned to the ViewPager.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.viewpagecontent, null);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.iv_photo);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            // The path is stored as the tag so the Glide callbacks hide the spinner only while
            // this bar still belongs to this image.
            progressBar.setTag(image_array.get(position));

            if (!image_array.get(position).startsWith("http://") && !image_array.get(position).startsWith("https://")) {
                bitmap = BitmapFactory.decodeFile(image_array.get(position));
                photoView.setImageBitmap(bitmap);
            } else {
                // Glide shows the placeholder on failure. Both callbacks return false, so Glide
                // itself still puts the image or the error drawable on the PhotoView.
                Glide.with(mContext).load(image_array.get(position))
                        .error(R.drawable.img_load_640x640)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                if (image_array.get(position).equals(progressBar.getTag())) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (image_array.get(position).equals(progressBar.getTag())) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        }).into(photoView);// 大图
            }
            // The page view has to be in the container before it is returned as the item key.
            container.addView(layout, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
            //跟随图片缩放的自定义视图
            RelativeLayout customLayout = (RelativeLayout) layout.findViewById(R.id.customLayout);
            // A plain child view is placed in customLayout and handed to MatrixChangeListener,
            // which animates it whenever the photo's matrix changes.
            View customView = new View(mContext);
            customLayout.addView(customView);
            ((PhotoViewAttacher) photoView.getIPhotoViewImplementation()).setOnMatrixChangeListener(new MatrixChangeListener
                    (customView));
            //长按布局事件
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // currIndex is set before the dialog is shown because the dialog's listener is
                    // built only once. It reads currIndex at selection time rather than a captured
                    // position.
                    currIndex = position;
                    // An empty path has nothing to save, so the long press is not consumed.
                    if (TextUtils.isEmpty(image_array.get(currIndex))) {
                        return false;
                    }
                    if (optionsDialog == null) {
                        optionsDialog = new iOSOptionsDialog(ViewPagerActivity.this);
                        optionsDialog.setOptions(options);
                        optionsDialog.setOnOptionsItemSelectedListener(new iOSOptionsDialog.OnOptionsItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String item) {
                                // The dialog's own position argument is not used, since there is
                                // only one option.
                                getImageView(image_array.get(currIndex));
                            }
                        });
                    }

                    optionsDialog.show();
                    return true;
                }
            });
            //点击图片关闭页面
            ((PhotoView) photoView).setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the image closes the screen without setting a result, unlike the two
                    // back paths.
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }

                @Override
                public void onOutsidePhotoTap() {
                }

            });
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views are removed rather than cached, so swiping back rebuilds them through
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Runs for the page in front, so the title follows swipes: position 0 of 4 shows 1/4.
            setTitle(position + 1 + "/" + image_array.size());
            ViewPagerActivity.this.currIndex = position;
        }

        //图片矩阵变化时同步缩放自定义视图
        private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
            private Matrix mMatrix = new Matrix();
            private View mCustomView;
            /**
             * Scale at which the previous animation ended, used as the starting scale for the next
             * one.
             */
            private float fromX = 1.0f;
            private float fromY = 1.0f;

            public MatrixChangeListener(View customView) {
                mCustomView = customView;
            }

            @Override
            public void onMatrixChanged(RectF rect) {

                if (mCustomView == null)
                    return;
                mMatrix.reset();
                float[] values = new float[9];
                mMatrix.getValues(values);
                MatrixScaleAnimation scaleAnimation = new MatrixScaleAnimation(fromX, values[Matrix
                        .MSCALE_X], fromY, values[Matrix.MSCALE_Y], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                fromX = values[Matrix.MSCALE_X];
                fromY = values[Matrix.MSCALE_Y];
                scaleAnimation.setMatrix(mMatrix);
                // Keeps the final transformation on the custom view after the animation ends.
                scaleAnimation.setFillAfter(true);
                mCustomView.startAnimation(scaleAnimation);
                mCustomView.invalidate();
            }
        }
    }
}
