/*
 * Lists Comment entries with text, nickname, time, a rating label with a colored dot, an avatar
 * and a nested grid of the comment's images through GridImageAdapter. Tapping a grid image opens
 * ViewPagerActivity with every big-image path of that comment, type 2 and the tapped index. The
 * context is an Activity so that startActivity can be called on it directly. setComments replaces
 * the list and redraws.
 */
package com.jalribex.freetime.hunter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Comment;
import com.jalribex.freetime.hunter.ui.ViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailEvaAdapter extends BaseAdapter {
    private List<Comment> comments;

    /**
     * An Activity context lets startActivity run without adding a new-task flag to the intent.
     */
    private Activity mContext;
    /**
     * Overwritten on each getView call and read only within that call.
     */
    private Comment comment;


    public DetailEvaAdapter(Activity context, List<Comment> comments) {
        mContext = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return comments.size();
    }

    public void setComments(List<Comment> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_detail_eva, null);
            holder = new Holder();
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_eva = (TextView) convertView.findViewById(R.id.tv_eva);
            holder.iv_avator = (ImageView) convertView.findViewById(R.id.iv_avator);
            holder.ivPraise = (ImageView)convertView.findViewById(R.id.iv_praise);
            holder.gv_eva_image = (GridView) convertView.findViewById(R.id.gv_eva_image);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        comment = comments.get(position);

        holder.tv_content.setText(comment.getContent());
        holder.tv_name.setText(comment.getNickname());
        holder.tv_time.setText(comment.getCreatetime());
        // A new GridImageAdapter is built on every bind, so a recycled row shows only the current
        // comment's images.
        holder.gv_eva_image.setAdapter(new GridImageAdapter(mContext, comment.getImage()));

        // The listener is replaced on each bind and captures the row's position.
        // comments.get(position) is read at tap time, so it uses whichever list is current then.
        holder.gv_eva_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                ArrayList<String> list = new ArrayList<>();
                // Builds the big-image paths in the comment's image order, so the grid index
                // matches the viewer index; tapping the second of three images sends currIndex 1
                // with a three-item list.
                for (int i = 0; i < comments.get(position).getImage().size(); i++) {
                    list.add(comments.get(position).getImage().get(i).getBigImage());
                }
                intent.putExtra("images_array", list);
                intent.putExtra("type", 2);
                intent.putExtra("currIndex", index);
                mContext.startActivity(intent);
            }
        });

        holder.iv_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Rating codes are 1 for a good review with a green dot, 2 for a bad review with a red dot
        // and 3 for a neutral review with an orange dot; any other value changes neither view.
        switch (comment.getWellOrPoor()) {
            case 1:
                holder.tv_eva.setText("好评");
                holder.ivPraise.setImageResource(R.drawable.spot_green);
                break;
            case 2:
                holder.tv_eva.setText("差评");
                holder.ivPraise.setImageResource(R.drawable.spot_red);
                break;
            case 3:
                holder.tv_eva.setText("中评");
                holder.ivPraise.setImageResource(R.drawable.spot_orange);
                break;
        }

        // No placeholder is set, so the avatar has no image while the load is in progress.
        Glide.with(mContext).load(comment.getFaceimage()).into(holder.iv_avator);

        return convertView;
    }

    class Holder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_eva;
        TextView tv_content;
        ImageView ivPraise;
        ImageView iv_avator;
        GridView gv_eva_image;
    }
}
