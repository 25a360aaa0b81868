/*
 * Shows an image, whose path arrives in the intent, inside a rectangular crop view. On confirm it
 * saves the cropped bitmap to external storage and returns that path as the activity result.
 * initWidget sets the layout, binds mCropImageView through ButterKnife and only then calls init,
 * which needs the bound field. clipPhoto writes the file, shows a dialog for two seconds, then
 * sets RESULT_OK with extra "imgPath" and finishes.
 */
package com.jalribex.freetime.hunter.getphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.getphoto.widget.BitmapUtil;
import com.jalribex.freetime.hunter.getphoto.widget.ClipRectImageLayout;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropRectImageActivity extends BaseActivity {

    @Bind(R.id.crop_image_view)
    public ClipRectImageLayout mCropImageView;

    public Uri mUri;

    @Override
    public void initWidget() {
        setContentView(R.layout.fragment_crop_rect_layout);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // The intent must carry a bundle extra "bundle" holding "imgPath". Without the bundle,
        // getString is called on null and throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String path = bundle.getString("imgPath");
        mUri = Uri.parse(path);
        mCropImageView.setImageSrc(mUri);
        findViewById(R.id.getPicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clipPhoto();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The name comes from the current time to the second. Two saves within the same second produce
     * the same name, and outputImage deletes the earlier file first.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    public void clipPhoto() {

        File file = new File(Environment.getExternalStorageDirectory() + "/xianshi/", getPhotoFileName());
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        Bitmap bitmap = mCropImageView.clip();
        final String path = file.getPath();
        // Writes with BitmapUtil.outputImage at quality 100. The bitmap is recycled right after,
        // whether or not the write succeeded.
        boolean saved = BitmapUtil.outputImage(path, bitmap, 100);
        BitmapUtil.recycleBitmap(bitmap);
        if (!saved) {
            PromptUtil.showToast(this, "图片保存失败");
            return;
        }
        PromptUtil.createDialog(this).show();

        // The Handler is created on the UI thread, so the delayed result is delivered on the main
        // looper after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                PromptUtil.closeProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("imgPath", path);
                setResult(RESULT_OK, intent);
                finish();
            }

        }, 2000);

    }

    /**
     * Left empty; this screen's buttons are wired in init instead.
     */
    @Override
    public void widgetClick(View v) {

    }

}
