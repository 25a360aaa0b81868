/*
 * Shows joined users as a numbered grid of circular avatars with click counts, and reports avatar
 * taps to an AdapterItemViewClickListener. getView numbers each cell from 1. It shows the click
 * count only for users with a face image and uses a default avatar otherwise. The colour filters
 * are built once in the constructor, and the normal one is applied to avatar cells so that a
 * recycled image shows in full colour.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.JoinUserBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.GlideCircleImageView;

import java.util.List;

public class HunterGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ColorMatrixColorFilter filterGrey;
    private ColorMatrixColorFilter filterNormal;
    private List<JoinUserBean> list;

    AdapterItemViewClickListener mListener;
    private int userNum = 0;
    /**
     * The entry for the cell being bound. It is overwritten on every getView call, so it has
     * meaning only within that call.
     */
    private JoinUserBean userEntity;

    public HunterGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        // Both filters are built here once and reused for every cell instead of being created on
        // each bind.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);//饱和度 0为灰色，1为原色
        filterGrey = new ColorMatrixColorFilter(matrix);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1);
        filterNormal = new ColorMatrixColorFilter(colorMatrix);
    }

    public HunterGridAdapter(Context context, List<JoinUserBean> list) {
        this(context);
        this.list = list;
    }

    public void setList(List<JoinUserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String userStr ;
        ViewHolder holder;
        if (convertView == null) {
            // ViewHolder's constructor binds the views and stores itself as the view's tag, which
            // the else branch reads back.
            convertView = inflater.inflate(R.layout.item_hunter_grid, null, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        userEntity =  list.get(position);
        // Position 0 is shown as 1, so the number matches the rank in the list.
        holder.tvNo.setText(String.valueOf(position + 1));
        userStr = list.get(position).getUserId();
        // A user id equal to the member id saved in shared preferences marks the current user. An
        // empty id skips the comparison and takes the else branch.
        if (!TextUtils.isEmpty(userStr) && userStr.equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
            holder.tvClick.setText(String.valueOf(userEntity.clickNum));
        } else {
            userStr= "";
            userStr+=userEntity.clickNum;
            holder.tvClick.setText(userStr);
        }

        // With a face image, the avatar is drawn as a full-colour circle and the count is shown.
        // Without one, the default avatar appears and the count is hidden. The online label is
        // INVISIBLE in both cases, so it keeps its space in the layout.
        if (!TextUtils.isEmpty(userEntity.getFaceImage())) {
            holder.ivUser.setColorFilter(filterNormal);
            holder.tvOnline.setVisibility(View.INVISIBLE);
            Glide.with(context).load(userEntity.faceImage).transform(new GlideCircleImageView(context)).into(holder.ivUser);
            holder.tvClick.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(R.drawable.default_circle_avatar).into(holder.ivUser);
            holder.tvOnline.setVisibility(View.INVISIBLE);
            holder.tvClick.setVisibility(View.INVISIBLE);
        }

        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports a fixed first argument of 0 together with the cell position.
                // Nothing happens until setOnClickListener supplies a listener.
                if(mListener!=null) mListener.OnClickListener(0,position);
            }
        });

        return convertView;
    }
    public void setOnClickListener( AdapterItemViewClickListener listener)
    {
        mListener=listener;
    }


    /**
     * The class is static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        @Bind(R.id.iv_user)
        ImageView ivUser;
        @Bind(R.id.tv_click)
        TextView tvClick;
        @Bind(R.id.tv_no)
        TextView tvNo;
        @Bind(R.id.tv_online)
        TextView tvOnline;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
