/*
 * Shows a banner gallery of image addresses with a row of dot indicators under it. Each
 * constructor inflates banner_view and calls initView, which sizes the content area, creates the
 * Glide-backed adapter and calls getAdv if images are already known. getAdv is also run by
 * setData. It pushes the list into the adapter and the gallery, rebuilds one dot per image and
 * installs the selection listener. That listener moves the focused dot and forwards the page index
 * to onBannerPageChangedListener. bannerStartPlay and bannerStopPlay only relay to the
 * AutoGallery.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.adapter.HomeTopGalleryAdapter;
import com.jalribex.freetime.hunter.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {
	private RelativeLayout layout;
	private Context context;
	private HomeTopGalleryAdapter galleryAdapter;
	private ViewGroup group;
	private ImageView[] imageViews;
	private onBannerPageChangedListener onBannerPageChangedListener;
	private AutoGallery gallery;
	private int pageCount;

	public interface onBannerPageChangedListener {
		public void onPageChanged(int position);
	}

	private ArrayList<String> images = new ArrayList<>();

	/**
	 * Used when inflated from XML. images starts empty, so no dots are built until setData, and
	 * the banner area is made as tall as the window is wide.
	 */
	public BannerView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		context = paramContext;
		LayoutInflater inflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");
		inflater.inflate(R.layout.banner_view, this);
		double width = WindowUtil.getWindowWidth(getContext());
		initView(paramContext, (int) width);
	}

	/**
	 * @param paramContext
	 * @param imagesname
	 * @param isRound
	 * @param height
	 *            view的高度
	 */
	public BannerView(Context paramContext, ArrayList<String> imagesname, boolean isRound, int height) {
		// images is assigned before inflating and calling initView, because initView builds the
		// dots only when this list is non-empty.
		super(paramContext);
		images = imagesname;
		context = paramContext;
		LayoutInflater inflater = (LayoutInflater) paramContext.getSystemService("layout_inflater");
		inflater.inflate(R.layout.banner_view, this);
		initView(paramContext, height);
	}

	/**
	 * @param paramContext
	 * @param height
	 *            view的高度
	 */
	private void initView(Context paramContext, int height) {
		// The height is written into the content layout's LinearLayout.LayoutParams, so
		// view_pager_content must sit directly inside a LinearLayout in banner_view. The same
		// height is passed to the adapter.
		layout = (RelativeLayout) findViewById(R.id.view_pager_content);
		gallery = (AutoGallery) findViewById(R.id.gallery);
		gallery.setSoundEffectsEnabled(false);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
		linearParams.height = height;
		layout.setLayoutParams(linearParams);
		group = (ViewGroup) findViewById(R.id.iv_image);
		galleryAdapter = new HomeTopGalleryAdapter(Glide.with(paramContext), paramContext, height);
		gallery.setAdapter(galleryAdapter);
		if (null != images && images.size() > 0) {
			getAdv();
		}
	}

	/**
	 * @param imagenames
	 *            刷新广告图片
	 */
	public void setData(ArrayList<String> imagenames) {
		// The new list replaces the old one and getAdv rebuilds the adapter data, the dots and a
		// fresh selection listener.
		images = imagenames;
		getAdv();
	}

	/**
	 * Returns the list held by the adapter, which getAdv sets from images.
	 */
	public List<String> getData() {
		return galleryAdapter.getmLists();
	}

	/** 开始播放 */
	public void bannerStartPlay() {
		if (gallery != null) {
			gallery.start();
		}
	}

	/** 停止播放 */
	public void bannerStopPlay() {
		if (gallery != null) {
			gallery.stop();
		}
	}

	/**
	 * 删除所有布局
	 */
	public void removeAll() {
		if (group != null) {
			group.removeAllViews();
		}
	}

	/**
	 * 加载小圆点
	 */
	private void getAdv() {
		galleryAdapter.setmLists(images);
		gallery.setLength(images.size());
		// pageCount caches the size that the listener below checks, since imageViews is created
		// only when there are at least two images.
		pageCount = images.size();
		// With zero or one image no dot row is built.
		if (pageCount > 1) {
			imageViews = new ImageView[pageCount];
			if (group != null) {
				group.removeAllViews();
			}
			for (int i = 0; i < pageCount; i++) {
				LinearLayout.LayoutParams diffLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Each dot gets a 10-pixel left margin through diffLayout. The first dot starts
				// focused and the rest unfocused.
				diffLayout.setMargins(10, 0, 0, 0);
				imageViews[i] = new ImageView(context);
				imageViews[i].setLayoutParams(new LayoutParams(15, 15));
				if (i == 0) {
					imageViews[i].setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageViews[i].setImageResource(R.drawable.page_indicator_unfocused);
				}
				group.addView(imageViews[i], diffLayout);
			}
		}

		// Setting the listener again on each getAdv call replaces the previous one, so only the
		// latest image list drives the dots.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View paramAnonymousView, int position, long id) {
				// Positions are reduced modulo the image count: with 3 images, position 7 maps to
				// 7 % 3 = 1, the second dot.
				int realPosition = position % images.size();
				if (onBannerPageChangedListener != null) {
					onBannerPageChangedListener.onPageChanged(realPosition);
				}
				// Dots exist only when pageCount > 1. The loop focuses the dot at realPosition and
				// unfocuses every other dot.
				if (pageCount > 1) {
					for (int i = 0; i < images.size(); i++) {
						if (realPosition == i) {
							imageViews[realPosition]
									.setImageResource(R.drawable.page_indicator_focused);
						} else {
							imageViews[i]
									.setImageResource(R.drawable.page_indicator_unfocused);
						}
					}
				}
			}

			public void onNothingSelected(AdapterView<?> paramAnonymousAdapterView) {

			}
		});
	}

	public onBannerPageChangedListener getOnBannerPageChangedListener() {
		return onBannerPageChangedListener;
	}

	public AutoGallery getGallery() {
		return gallery;
	}

	/**
	 * This only changes which gallery later calls use. The adapter set in initView stays attached
	 * to the gallery found there.
	 */
	public void setGallery(AutoGallery gallery) {
		this.gallery = gallery;
	}

	public void setOnBannerPageChangedListener(onBannerPageChangedListener onBannerPageChangedListener) {
		this.onBannerPageChangedListener = onBannerPageChangedListener;
	}
}
