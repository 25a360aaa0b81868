/*
 * Lists gallery images in a grid and lets the user pick up to nine of them. initWidget builds the
 * grid and wires the back and "done" buttons through the base activity's click handling, then
 * loadImages fills images from the media store. Tapping a cell toggles its path in selected, and
 * the adapter reads both lists to draw each thumbnail and check mark. "Done" returns the selected
 * paths in the order they were tapped.
 */
package com.jalribex.freetime.hunter.imagechoose;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.utils.PromptUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片：列出相册图片，最多选 9 张，“完成”以 RESULT_OK 返回 ArrayList&lt;String&gt; "files"（文件路径）
 */
public class ImgFileListActivity extends BaseActivity {
    private static final int MAX_COUNT = 9;
    /**
     * Every existing image path, filled once by loadImages; a grid position indexes this list
     * directly.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Kept as a list in tap order; a path already present is removed instead of added, so it never
     * holds duplicates.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_img_file_list);
        setTitle("选择图片");
        setRightText("完成");
        setRightTextVisible();
        findViewById(R.id.btn_back).setOnClickListener(this);
        getTv_right().setOnClickListener(this);
        GridView gv_images = (GridView) findViewById(R.id.gv_images);
        adapter = new ImageAdapter();
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_COUNT) {
                    PromptUtil.showToast(ImgFileListActivity.this, "最多选择" + MAX_COUNT + "张图片");
                } else {
                    selected.add(path);
                }
                // Rebinds every visible cell so its checkbox follows selected.
                adapter.notifyDataSetChanged();
            }
        });
        loadImages();
    }

    /**
     * 相册图片，新的在前；只保留存在的文件
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the path column is read, newest modification first; rows with a null path or a
            // file no longer on disk are skipped below.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            PromptUtil.showToast(this, "请允许访问相册");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (images.isEmpty()) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        }
        // Needed because the adapter was attached before the list was filled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right_tv:
                Intent data = new Intent();
                // An empty selection still returns RESULT_OK, with an empty list.
                data.putStringArrayListExtra("files", selected);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles the cell view; child views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(R.layout.item_img_file, parent, false);
            }
            String path = images.get(position);
            // Glide replaces any earlier load into the same recycled ImageView, so a fast-scrolled
            // cell does not keep a stale thumbnail.
            Glide.with(ImgFileListActivity.this).load(new File(path)).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.iv_image));
            ((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(selected.contains(path));
            return convertView;
        }
    }
}
