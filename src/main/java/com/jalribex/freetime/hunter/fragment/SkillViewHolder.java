/*
 * Holds the child views of one skill list row and fills them from a Skill each time setView is
 * called for a bind. The constructor looks up every child once. setView then sets text and shows
 * or hides each block from the item's fields, starts an asynchronous image load, and attaches
 * click listeners. The listeners forward a code and the adapter position to the given listener.
 * Every visibility is set in both branches, so a recycled holder never keeps the previous item's
 * state.
 */
package com.jalribex.freetime.hunter.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Skill;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.view.RoundCornerImageView;

public class SkillViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_title;
    private RoundCornerImageView iv_image;
    private ImageView iv_vedio;
    private TextView tv_danwei2;

    private View hunterLine;
    private TextView tv_hunter_price;
    private TextView hunterCountView;
    private TextView tvSaleAmount;
    private LinearLayout llSaleAmount;
    private TextView tv_hunters;

    private RelativeLayout norvotoLayout;

    private ImageView couponTag;
    private ImageView couponLabaTag;

    /**
     * Each child is found once here so binding does not search the view tree. If an id is absent
     * from the row layout, findViewById returns null and setView later throws.
     */
    public SkillViewHolder(View view) {
        super(view);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_image = (RoundCornerImageView) view.findViewById(R.id.iv_image);

        iv_vedio = (ImageView) view.findViewById(R.id.iv_vedio);
        tv_danwei2 = (TextView) view.findViewById(R.id.tv_danwei2);

        hunterLine = view.findViewById(R.id.hunterLine);
        tv_hunter_price = (TextView) view.findViewById(R.id.tv_hunter_price);
        hunterCountView = (TextView) view.findViewById(R.id.hunterCountView);
        tvSaleAmount = (TextView) view.findViewById(R.id.tv_sale_amount);
        llSaleAmount = (LinearLayout) view.findViewById(R.id.ll_sale_amount);

        tv_hunters = (TextView) view.findViewById(R.id.tv_hunters);

        norvotoLayout = (RelativeLayout) view.findViewById(R.id.norvotoLayout);

        couponTag = (ImageView) view.findViewById(R.id.couponTag);
        couponLabaTag = (ImageView) view.findViewById(R.id.couponLabaTag);
    }

    public void setView(Context context, final Skill item, boolean isShow, final AdapterItemViewClickListener mitemViewClickListener) {
        tv_title.setText(item.getTitle());
        // Hides the sale amount for null, empty or the exact string "0". A value such as "00" is
        // still shown.
        if (TextUtils.isEmpty(item.getSaleAmount()) || "0".equals(item.getSaleAmount())) {
            llSaleAmount.setVisibility(View.GONE);
        } else {
            llSaleAmount.setVisibility(View.VISIBLE);
            tvSaleAmount.setText(item.getSaleAmount());
        }
        // Each flag must equal exactly 1 to show its tag; any other value hides it.
        if (item.getIssueCoupon() == 1) {
            couponTag.setVisibility(View.VISIBLE);
        } else {
            couponTag.setVisibility(View.GONE);
        }
        if (item.getIsPeddleVoice() == 1) {
            couponLabaTag.setVisibility(View.VISIBLE);
        } else {
            couponLabaTag.setVisibility(View.GONE);
        }
        // The voice tag reports the fixed code 6 instead of the view type, so the listener can
        // tell it apart from a whole-row click.
        couponLabaTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mitemViewClickListener != null) {
                    mitemViewClickListener.OnClickListener(6, getAdapterPosition());
                }
            }
        });
        // The price block appears only for skillType 5. For example, price 30 with unit "h" shows
        // "￥30" and "/h".
        if (item.getSkillType() == 5) {
            norvotoLayout.setVisibility(View.VISIBLE);
            tv_hunter_price.setText("￥" + item.getPrice());
            tv_danwei2.setText("/" + item.getUnit());
        } else {
            norvotoLayout.setVisibility(View.GONE);
        }

        int joinNum = item.getJoinNum();
        if (joinNum > 0) {
            tv_hunters.setText(joinNum + "人开启赛场");
            tv_hunters.setVisibility(View.VISIBLE);
        } else {
            tv_hunters.setVisibility(View.GONE);
        }

        int joinUserNum = item.getJoinUserNum();
        if (joinUserNum > 0) {
            hunterCountView.setVisibility(View.VISIBLE);
            hunterCountView.setText(joinUserNum + "人正在比赛");
        } else {
            hunterCountView.setVisibility(View.GONE);
        }

        // Checks == 0 rather than > 0, so the divider shows whenever both counts are non-zero.
        if (joinNum == 0 || joinUserNum == 0) {
            hunterLine.setVisibility(View.GONE);
        } else {
            hunterLine.setVisibility(View.VISIBLE);
        }

        // Glide decodes the image as a bitmap off the main thread and shows the placeholder both
        // while loading and on error. DiskCacheStrategy.ALL keeps both the source data and the
        // resized result.
        Glide.with(context).load(item.getSkillImage()).asBitmap()
                .placeholder(R.drawable.img_load_160x160)
                .error(R.drawable.img_load_160x160)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(iv_image));

        // mediaType 2 shows the video marker. INVISIBLE keeps the marker's layout space, so rows
        // do not shift between items.
        if (item.getMediaType() == 2) {
            iv_vedio.setVisibility(View.VISIBLE);
        } else {
            iv_vedio.setVisibility(View.INVISIBLE);
        }

        // Passes getItemViewType() as the code. getAdapterPosition is read at click time, so it
        // follows moves but can be NO_POSITION (-1) once the item is removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mitemViewClickListener != null) {
                    mitemViewClickListener.OnClickListener(getItemViewType(), getAdapterPosition());
                }
            }
        });

    }

}
