/*
 * Shows a list of users with avatar, name, time, age and a gender badge, and supports alphabet
 * jumps through SectionIndexer. getView binds each row through a Holder cached in the view's tag.
 * It asks getSectionForPosition and getPositionForSection whether the row starts its letter group,
 * and shows the letter header only then. The list has to be sorted by sort letter so that each
 * group is contiguous, and setUsers swaps the whole list and redraws.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.UserInfo;
import com.jalribex.freetime.hunter.utils.CommonUtils;

import java.util.ArrayList;

public class FocusAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * The caller's list is held by reference. getCount reads its size directly, so it must not be
     * null.
     */
    private ArrayList<UserInfo> users;


    public FocusAdapter(Context context,
                        ArrayList<UserInfo> users) {
        mContext = context;
        this.users = users;
    }

    public ArrayList<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds a row that may be recycled. Every field, including whether the letter header is
     * visible, is set on each call so no value carries over from the row's previous user.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_focus_item, null);
            holder = new Holder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_male = (ImageView) convertView.findViewById(R.id.iv_male);
            holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.ll_male = (LinearLayout) convertView.findViewById(R.id.ll_male);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        Glide.with(mContext).load(users.get(position).getFaceimage()).into(holder.iv_head);
        holder.tv_name.setText(users.get(position).getRemarkAndname().trim());
        holder.tv_time.setText(users.get(position).getCreatetime());
        // The age comes from the birthday through CommonUtils and is joined with an empty string
        // to make it text, because setText(int) would treat a bare number as a resource id.
        holder.tv_age.setText(CommonUtils.getAge(users.get(position).getBirthday()) + "");
        // The header shows only on the first row of a group. For users sorted A, A, B, row 2 gets
        // section 'B' and getPositionForSection('B') returns 2, so row 2 shows 'B'. Row 1 gets
        // section 'A', which first occurs at 0, so its header is hidden.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(users.get(position).getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }

        // Sex code 1 selects the male icon and background. Every other value falls to the female
        // style.
        if (users.get(position).getSex() == 1) {
            holder.iv_male.setBackgroundResource(R.drawable.male);
            holder.ll_male.setBackgroundResource(R.drawable.male_male_bg);
        }else{
            holder.iv_male.setBackgroundResource(R.drawable.icon_female_n);
            holder.ll_male.setBackgroundResource(R.drawable.male_female_bg);
        }

        return convertView;
    }

    class Holder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_time;
        private ImageView iv_male;
        private TextView tv_age;
        private LinearLayout ll_male;
        TextView tvLetter;

    }

    /**
     * The section number is the char code of the first sort letter. An empty sort string makes
     * charAt throw.
     */
    @Override
    public int getSectionForPosition(int position) {
        return users.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans linearly for the first user whose upper-cased first letter equals the section code, so
     * each lookup costs O(n). Returns -1 when no user starts with that letter.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = users.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Reduces a string to its upper-cased first character when that is A–Z and to "#" otherwise.
     * For example, " bob" gives "B" and "9x" gives "#". An empty or blank string makes substring
     * throw.
     */
    private String getAlpha(String str) {
        String  sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
