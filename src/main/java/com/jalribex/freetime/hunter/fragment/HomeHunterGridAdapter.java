/*
 * Binds a list of Skill entries to grid cells for a BaseAdapter-backed view, and recycles each
 * inflated cell through a Holder stored as that view's tag. getView fills in the title, sale
 * amount, coupon and voice badges, the price with its unit, two participation counts with a
 * divider, an online or offline tag whose text comes from the application's shooting labels, a
 * Glide-loaded picture and a video marker. Taps on the whole cell and on the voice badge go to the
 * optional AdapterItemViewClickListener along with the item position. setData swaps the list and
 * asks the view to redraw.
 */
package com.jalribex.freetime.hunter.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.MyApplication;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.view.RoundCornerImageView;

import java.util.List;

/**
 * 首页
 */
public class HomeHunterGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<Skill> data;
    private LayoutInflater inflater;
    /**
     * Optional: both click handlers check it for null, so without a listener taps do nothing.
     */
    AdapterItemViewClickListener mListener;
    /**
     * Defaults to true, so only the four-argument constructor can hide the tag view.
     */
    boolean isShowTag=true;

    /**
     * Leaves data null, so getCount returns 0 until setData supplies a list.
     */
    public HomeHunterGridAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public HomeHunterGridAdapter(Context context, List<Skill> data) {
        this(context);
        this.data = data;
        this.mContext = context;
    }

    public HomeHunterGridAdapter(Context context, List<Skill> data, AdapterItemViewClickListener mListener) {
        this(context);
        this.data = data;
        this.mContext = context;
        this.mListener = mListener;
    }

    public HomeHunterGridAdapter(Context context, List<Skill> data, AdapterItemViewClickListener mListener, boolean isShowTag) {
        this(context);
        this.data = data;
        this.mContext = context;
        this.mListener = mListener;
        this.isShowTag = isShowTag;
    }

    /**
     * Keeps the given list reference itself, then notifyDataSetChanged makes the view call
     * getCount and getView again.
     */
    public void setData(List<Skill> dataList) {
        this.data = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard and relies on callers asking only for positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and do not stay stable across
        // setData.
        return position;
    }

    /**
     * Shared across calls but reassigned at the start of every getView, so it only ever refers to
     * the row being bound.
     */
    Holder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up once per inflated cell and cached in the tag. Every branch below
        // sets both visible and hidden states because a recycled cell still shows the previous
        // item's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_home_item, parent, false);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_hunters = (TextView) convertView.findViewById(R.id.tv_hunters);
            holder.iv_image = (RoundCornerImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_vedio = (ImageView) convertView.findViewById(R.id.iv_vedio);
            holder.tv_danwei2 = (TextView) convertView.findViewById(R.id.tv_danwei2);
            holder.tv_hunter_price = (TextView) convertView.findViewById(R.id.tv_hunter_price);
            holder.hunterCountView = (TextView) convertView.findViewById(R.id.hunterCountView);
            holder.tvSaleAmount = (TextView) convertView.findViewById(R.id.tv_sale_amount);
            holder.llSaleAmount = (LinearLayout) convertView.findViewById(R.id.ll_sale_amount);
            holder.norvotoLayout = (RelativeLayout) convertView.findViewById(R.id.norvotoLayout);
            holder.couponTag = (ImageView) convertView.findViewById(R.id.couponTag);
            holder.hunterLine = convertView.findViewById(R.id.hunterLine);
            holder.couponLabaTag = (ImageView) convertView.findViewById(R.id.couponLabaTag);
            holder.tagView = (TextView) convertView.findViewById(R.id.tagView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Skill skill = data.get(position);
        holder.tv_title.setText(skill.getTitle());
        // The sale amount is a string and is hidden when null, empty or exactly "0"; other
        // spellings of zero, such as "0.0", are still shown.
        if (!TextUtils.isEmpty(skill.getSaleAmount()) && !"0".equals(skill.getSaleAmount())) {
            holder.llSaleAmount.setVisibility(View.VISIBLE);
            holder.tvSaleAmount.setText(skill.getSaleAmount());
        } else {
            holder.llSaleAmount.setVisibility(View.GONE);
        }

        if (skill.getIssueCoupon() == 1) {
            holder.couponTag.setVisibility(View.VISIBLE);
        } else {
            holder.couponTag.setVisibility(View.GONE);
        }

        if (skill.getIsPeddleVoice() == 1) {
            holder.couponLabaTag.setVisibility(View.VISIBLE);
        } else {
            holder.couponLabaTag.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, which replaces the one a recycled cell
        // captured for its old position; it reports code 6 with this position.
        holder.couponLabaTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnClickListener(6, position);
                }
            }
        });

        holder.norvotoLayout.setVisibility(View.VISIBLE);
        // For a price of 50 and a unit of "小时", the cell shows "￥50" and "/小时".
        holder.tv_hunter_price.setText("￥" + skill.getPrice());
        holder.tv_danwei2.setText("/" + skill.getUnit());
        // The two counts are shown independently. For example, with joinNum 3 and joinUserNum 0,
        // the first label shows, the second hides, and the divider at the next check stays hidden.
        int joinNum = skill.getJoinNum();
        if (joinNum > 0) {
            holder.tv_hunters.setText(joinNum + "人开启赛场");
            holder.tv_hunters.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hunters.setVisibility(View.GONE);
        }
        int joinUserNum = skill.getJoinUserNum();
        if (joinUserNum > 0) {
            holder.hunterCountView.setVisibility(View.VISIBLE);
            holder.hunterCountView.setText(joinUserNum + "人正在比赛");
        } else {
            holder.hunterCountView.setVisibility(View.GONE);
        }
        // The divider only appears when both counts are nonzero, so it sits between two visible
        // labels.
        if (joinNum != 0 && joinUserNum != 0) {
            holder.hunterLine.setVisibility(View.VISIBLE);
        } else {
            holder.hunterLine.setVisibility(View.GONE);
        }

        // Only visibility depends on isShowTag; the text and background below are set even when
        // the tag is hidden.
        if(isShowTag){
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        // An isOnlyDoor value of 1 selects the offline label on an orange background; any other
        // value selects the online label and the default background.
        if (skill.getIsOnlyDoor() == 1) {
            holder.tagView.setText(MyApplication.getInstance().getShootingLabel().getOfflineShooting());
            holder.tagView.setBackgroundResource(R.drawable.shape_home_tag_bg_orange);
        } else {
            holder.tagView.setText(MyApplication.getInstance().getShootingLabel().getOnlineShooting());
            holder.tagView.setBackgroundResource(R.drawable.shape_home_tag_bg);
        }

        // Loads the image as a bitmap into a target that wraps the rounded image view, shows the
        // same placeholder while loading and on error, and caches both source and transformed
        // results on disk.
        Glide.with(mContext).load(skill.getSkillImage()).asBitmap().placeholder(R.drawable.img_load_160x160).error(R.drawable.img_load_160x160).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(holder.iv_image));
        // A mediaType of 2 shows the video marker; INVISIBLE rather than GONE keeps its space, so
        // the layout does not shift between items.
        if (skill.getMediaType() == 2) {
            holder.iv_vedio.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vedio.setVisibility(View.INVISIBLE);
        }
        // Cell taps send the skill's type as the code, while the voice badge always sends 6.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.OnClickListener(skill.getSkillType(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the views found in one inflated cell so that recycled cells skip findViewById.
     */
    class Holder {
        private RoundCornerImageView iv_image;
        private ImageView iv_vedio;
        private TextView tv_title;
        private TextView tv_hunters;
        private TextView tv_danwei2;
        private TextView tv_hunter_price;
        private TextView hunterCountView;
        private TextView tvSaleAmount;
        private LinearLayout llSaleAmount;
        private RelativeLayout norvotoLayout;
        private ImageView couponTag;
        private View hunterLine;
        private ImageView couponLabaTag;
        private TextView tagView;
    }

}
