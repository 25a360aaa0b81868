/*
 * Feeds a list of BlockEntity posts and picks one of three row layouts for each item. An ordinary
 * post shows a video, one image or an image grid. An ad row plays a video that opens a link when
 * tapped. A skill row shows a title, an image and the names of those who liked it. getItemViewType
 * maps each entity to a layout code, and getView inflates or reuses that layout, caching its child
 * views in a holder stored as the row's tag. getView stores the current entity in the shared found
 * field, which setCommentAndPraise reads, so that method has to run inside the same getView call.
 */
package com.jalribex.freetime.hunter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.entity.BlockEntity;
import com.jalribex.freetime.hunter.entity.Praise;
import com.jalribex.freetime.hunter.ui.PlayActivity;
import com.jalribex.freetime.hunter.ui.ViewPagerActivity;
import com.jalribex.freetime.hunter.ui.WebViewActivity;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.WindowUtil;
import com.jalribex.freetime.hunter.view.videoList.CircleVideoView;

import java.util.ArrayList;

/**
 * 发现列表适配器
 */
public class FindListAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * The caller's list is kept as given, so getCount, getItem and getView all see later changes
	 * made to it.
	 */
	private ArrayList<BlockEntity> FoundList;


	/**
	 * These holders are reassigned on every getView call to whichever row is being bound; they are
	 * scratch variables, not per-row state.
	 */
	Holder mHolder =null;
	HolderAdv mHolderAdv=null;
	HolderSkill mHolderSkill;
	/**
	 * Layout codes returned by getItemViewType. For the list's per-type recycling they must stay
	 * within 0 to getViewTypeCount()-1, here 0, 1 and 2.
	 */
	private static final int TYPE_NOR = 0x0000;
	private static final int TYPE_ADV = 0x0001;
	private static final int TYPE_SKILL = 0x0002;

	/**
	 * The entity of the row being bound. It is set at the start of getView and read by
	 * setCommentAndPraise.
	 */
	BlockEntity found;

	/**
	 * 构造函数
	 * @param context
	 * @param items
     */
	public FindListAdapter(Activity context, ArrayList<BlockEntity> items) {
		this.mContext =context;
		this.FoundList = items;
	}


	@Override
	public int getCount() {

		// An empty list gives a count of 0, and getView is then never called.
		return FoundList.size();
	}

	@Override
	public Object getItem(int position) {

		return FoundList.get(position);
	}

	@Override
	public long getItemId(int position) {
			
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		found = FoundList.get(position);
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// When convertView is non-null it comes from a row of the same type, because the list
		// keeps recycled rows per view type. That is what makes the holder casts in each branch
		// valid.
		int type = getItemViewType(position);
		switch (type){
			case TYPE_NOR:
				if (convertView == null) {
					// With a null parent, layout attributes on the layout's root element are not
					// applied when inflating.
					view=inflater.inflate(R.layout.lv_block_list, null);
					mHolder=new Holder();
					mHolder.iv_avator = (ImageView) view.findViewById(R.id.iv_avatar);
					mHolder.iv_image=(ImageView) view.findViewById(R.id.iv_image);
					mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					mHolder.tv_time= (TextView) view.findViewById(R.id.tv_time);
					mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
					mHolder.gv_image = (GridView) view.findViewById(R.id.gv_image);
					mHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
					mHolder.tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
					mHolder.tv_support = (TextView) view.findViewById(R.id.tv_support);
					mHolder.rl_play = (RelativeLayout) view.findViewById(R.id.rl_play);
					mHolder.videoView = (CircleVideoView)view.findViewById(R.id.videoView);
					view.setTag(mHolder);
				} else {
					view = convertView;
					mHolder = (Holder) convertView.getTag();
				}

				// Media type 2 plays video, 1 shows images and any other value hides all media.
				// Every branch sets the visibility of all three media views, so a recycled row
				// never keeps another item's media.
				if(found.getMediaType()==2){//video
					mHolder.videoView.setVideoUrl(found.getMediaUrl());
					mHolder.videoView.setPostion(position);
					mHolder.videoView.play();
					mHolder.videoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(mContext, PlayActivity.class);
							intent.putExtra("path",FoundList.get(position).getMediaUrl());
							mContext.startActivity(intent);
							mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
						}
					});
					mHolder.iv_image.setVisibility(View.GONE);
					mHolder.gv_image.setVisibility(View.GONE);
					mHolder.videoView.setVisibility(View.VISIBLE);
				}else  if(found.getMediaType()==1){ //image
					// More than one image shows a grid with its own adapter, disabled and
					// non-clickable so it does not react to touches. Exactly one image loads into
					// iv_image, and zero images hides all media.
					if (found.getImage_list().size()>1) {
						mHolder.gv_image.setAdapter(new GridImageAdapter(mContext, FoundList.get(position).getImage_list()));
						mHolder.gv_image.setEnabled(false);
						mHolder.gv_image.setClickable(false);
						mHolder.iv_image.setVisibility(View.GONE);
						mHolder.gv_image.setVisibility(View.VISIBLE);
						mHolder.videoView.setVisibility(View.GONE);
					}else if(found.getImage_list().size()==1){
						Glide.with(mContext)
								.load(found.getImage_list().get(0).getImage())
								.placeholder(R.drawable.img_load_160x160)
								.error(R.drawable.img_load_160x160)
								.into(mHolder.iv_image);
						mHolder.iv_image.setVisibility(View.VISIBLE);
						mHolder.gv_image.setVisibility(View.GONE);
						mHolder.videoView.setVisibility(View.GONE);
					}else{
						mHolder.iv_image.setVisibility(View.GONE);
						mHolder.gv_image.setVisibility(View.GONE);
						mHolder.videoView.setVisibility(View.GONE);
					}
				}else{
					mHolder.iv_image.setVisibility(View.GONE);
					mHolder.gv_image.setVisibility(View.GONE);
					mHolder.videoView.setVisibility(View.GONE);
				}

				// The distance is hidden on the signed-in member's own posts, found by comparing
				// the post's user id with the member id saved in shared preferences.
				if(found.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
					mHolder.tv_distance.setVisibility(View.GONE);
				}else {
					mHolder.tv_distance.setVisibility(View.VISIBLE);
				}

				mHolder.tv_name.setText(found.getNickname());
				mHolder.tv_time.setText(found.getCreatetime());
				mHolder.tv_content.setText(found.getContent());

				// An empty distance or "-1" hides the distance but keeps its space; otherwise
				// "3.2" shows as "3.2km". Because this runs after the own-post check, an own post
				// with no distance ends up INVISIBLE, not GONE.
				if(TextUtils.isEmpty(found.getDist())||"-1".equals(found.getDist())){
					mHolder.tv_distance.setVisibility(View.INVISIBLE);
				}else{
					mHolder.tv_distance.setText(found.getDist()+"km");
				}

				// Each count is prefixed with a space and concatenated into a String, so setText
				// does not read the number as a resource id.
				mHolder.tv_huifu.setText(" "+found.getCommentnum());
				mHolder.tv_support.setText(" "+found.getPraisenum());

				mHolder.tv_name.setText(found.getNickname());

				// Content over 70 characters is held to two lines with an ending ellipsis on a
				// padded, shaded background, so 71 characters takes this branch and exactly 70
				// does not. Shorter content gets unlimited lines and no ellipsis, undoing what a
				// recycled row may have set.
				if(found.getContent().length()>70){
					mHolder.tv_content.setMaxLines(2);
					mHolder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
					mHolder.tv_content.setPadding(10,10,10,10);
					mHolder.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg));
				}else{
					mHolder.tv_content.setMaxLines(Integer.MAX_VALUE);
					mHolder.tv_content.setEllipsize(null);
					mHolder.tv_content.setPadding(0,0,0,0);
					mHolder.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}

				// The listener is set on every bind but can only be reached while iv_image is
				// visible, which happens in the one-image case. It sends a one-item list starting
				// at index 0.
				mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext, ViewPagerActivity.class);
						ArrayList<String> images=new ArrayList<>();
						String mediaUrl=FoundList.get(position).getImage_list().get(0).getImage();
						images.add(mediaUrl);
						intent.putExtra("images_array", images);
						intent.putExtra("type",2);
						intent.putExtra("currIndex",0);
						mContext.startActivity(intent);
						mContext.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
					}
				});

				Glide.with(mContext).load(found.getFaceimage()).into(mHolder.iv_avator);
				break;

			case TYPE_ADV:
				if (convertView == null) {
					view = inflater.inflate(R.layout.lv_block_list_adv, null);
					mHolderAdv=new HolderAdv();
					mHolderAdv.iv_avator = (ImageView) view.findViewById(R.id.iv_avator);
					mHolderAdv.tv_name = (TextView) view.findViewById(R.id.tv_name);
					mHolderAdv.tv_content = (TextView) view.findViewById(R.id.tv_content);
					mHolderAdv.videoView = (CircleVideoView)view.findViewById(R.id.videoView);
					view.setTag(mHolderAdv);
				} else {
					view = convertView;
					mHolderAdv = (HolderAdv)convertView.getTag();
				}
				// The ad video's height is set to the window width minus 40 on every bind, so a
				// width of 1080 gives a height of 1040.
				ViewGroup.LayoutParams layoutParams = mHolderAdv.videoView.getLayoutParams();
				layoutParams.height= WindowUtil.getWindowWidth(mContext)-40;
				mHolderAdv.videoView.setLayoutParams(layoutParams);

				mHolderAdv.videoView.setVideoUrl(found.getMediaUrl());
				mHolderAdv.videoView.setPostion(position);
				mHolderAdv.videoView.play();

				// Tapping the ad video opens the item's link in the web view screen, looked up by
				// position at tap time.
				mHolderAdv.videoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,WebViewActivity.class);
						intent.putExtra("url",FoundList.get(position).getLink());
						mContext.startActivity(intent);
					}
				});
				mHolderAdv.tv_name.setText(found.getNickname());
				mHolderAdv.tv_content.setText(found.getContent());
				Glide.with(mContext).load(found.getFaceimage()).into(mHolderAdv.iv_avator);
				break;
			case TYPE_SKILL:
				if (convertView == null) {
					view = inflater.inflate(R.layout.lv_block_list_skill, null);
					// The HolderSkill constructor binds the fields and stores the holder as the
					// view's tag, so the reuse path below can read it back.
					mHolderSkill = new HolderSkill(view);
				} else {
					view = convertView;
					mHolderSkill = (HolderSkill) convertView.getTag();
				}

				if(found.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))){
					mHolderSkill.tv_distance.setVisibility(View.GONE);
				}else {
					mHolderSkill.tv_distance.setVisibility(View.VISIBLE);
				}

				mHolderSkill.tv_name.setText(found.getNickname());
				mHolderSkill.tv_time.setText(found.getCreatetime());
				mHolderSkill.tv_content.setText(found.getContent());

				if(TextUtils.isEmpty(found.getDist())||"-1".equals(found.getDist())){
					mHolderSkill.tv_distance.setVisibility(View.INVISIBLE);
				}else{
					mHolderSkill.tv_distance.setText(found.getDist()+"km");
				}

				mHolderSkill.tv_huifu.setText(" "+found.getCommentnum());
				mHolderSkill.tv_support.setText(" "+found.getPraisenum());

				mHolderSkill.tv_name.setText(found.getNickname());

				// Same 70-character rule as ordinary rows, but for short content only the padding
				// and background are reset.
				if(found.getContent().length()>70){
					mHolderSkill.tv_content.setMaxLines(2);
					mHolderSkill.tv_content.setEllipsize(TextUtils.TruncateAt.END);
					mHolderSkill.tv_content.setPadding(10,10,10,10);
					mHolderSkill.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.text_bg));
				}else{
					mHolderSkill.tv_content.setPadding(0,0,0,0);
					mHolderSkill.tv_content.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}

				mHolderSkill.tvSkillTitle.setText(found.getSkillTitle());
				// The empty-string concatenation makes sure a String is passed to setText.
				mHolderSkill.tvSkillContent.setText(found.getSkillContent()+"");
				Glide.with(mContext).load(found.getSkillImage()).error(R.drawable.img_load_160x160).placeholder(R.drawable.img_load_160x160).into(mHolderSkill.ivImage);
				Glide.with(mContext).load(found.getFaceimage()).into(mHolderSkill.iv_avatar);
				// Reads found, which was set for this position at the top of getView.
				setCommentAndPraise(mHolderSkill.tvPraised,mHolderSkill.ivSupport);
				break;
		}
		return view;
	}

	/**
	 * 点赞人列表及点赞状态
	 * @param tvPraised
	 * @param ivSupport
     */
	private void setCommentAndPraise(TextView tvPraised, ImageView ivSupport) {
		// Joins the likers' nicknames with a full-width comma, so names a, b and c become "a，b，c".
		// A null builder marks the first name, so no separator comes before it.
		int size = found.getPraise_list().size();
		StringBuilder str=null;
		for (int i = 0; i < size; i++) {
			Praise praise = found.getPraise_list().get(i);
			if (str==null){
				str=new StringBuilder();
				str.append(praise.getNickname());
			}else{
				str.append("，"+praise.getNickname());
			}
		}
		// With no likers the line is hidden. str is only read when size is above zero, and in that
		// case it is always non-null.
		if (size==0){
			tvPraised.setVisibility(View.GONE);
		}else{
			tvPraised.setVisibility(View.VISIBLE);
			tvPraised.setText(str.toString());
		}

		// ispraise 1 shows icon_love_find_p, and any other value shows icon_love_find_n.
		if (found.getIspraise()==1){
			ivSupport.setImageResource(R.drawable.icon_love_find_p);
		}else{
			ivSupport.setImageResource(R.drawable.icon_love_find_n);
		}

	}

	@Override
	public int getItemViewType(int position) {

		// Type 3 wins first and picks the skill layout. Otherwise isAd 2 picks the ad layout,
		// while isAd 1 or any other value falls back to the ordinary layout.
		int typeValue = TYPE_NOR;
		if (FoundList.get(position).getType()==3){
			typeValue = TYPE_SKILL;
		}else if(FoundList.get(position).getIsAd()==1){
			typeValue = TYPE_NOR;
		}else if(FoundList.get(position).getIsAd()==2){
			typeValue = TYPE_ADV;
		}
		return typeValue;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct codes that getItemViewType can return.
		return 3;
	}

	/**
	 * Child views of an ordinary row, looked up by hand once when the row is inflated in getView.
	 */
	class Holder {
		private ImageView iv_avator,iv_image;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content,tv_distance,tv_huifu,tv_support;
		private GridView gv_image;
		private RelativeLayout rl_play;
		private CircleVideoView videoView;

	}

	/**
	 * The fields are package-private so that FindListAdapter$HolderSkill$$ViewBinder can assign
	 * them directly when ButterKnife.bind runs.
	 */
	class HolderSkill{
		@Bind(R.id.iv_avatar)
		ImageView iv_avatar;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_distance)
		TextView tv_distance;
		@Bind(R.id.tv_huifu)
		TextView tv_huifu;
		@Bind(R.id.tv_support)
		TextView tv_support;
		@Bind(R.id.iv_support)
		ImageView ivSupport;
		@Bind(R.id.ll_support)
		LinearLayout llSupport;
		@Bind(R.id.iv_image)
		ImageView ivImage;
		@Bind(R.id.tv_content)
		TextView tv_content;
		@Bind(R.id.tv_skill_content)
		TextView tvSkillContent;
		@Bind(R.id.tv_skill_title)
		TextView tvSkillTitle;
		@Bind(R.id.ll_skill)
		LinearLayout llSkill;
		@Bind(R.id.tv_praised)
		TextView tvPraised;
		HolderSkill(View v){
			ButterKnife.bind(this,v);
			v.setTag(this);
		}

	}

	/**
	 * Child views of an ad row, looked up by hand once when the row is inflated in getView.
	 */
	class HolderAdv {
		private ImageView iv_avator;
		private TextView tv_name;
		private TextView tv_content;
		private CircleVideoView videoView;

	}

}
