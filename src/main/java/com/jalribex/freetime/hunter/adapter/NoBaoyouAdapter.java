/*
 * Lists provinces, each with a check image and, for checked ones, an input for a shipping fee.
 * What the user types is written back into each ProvinceModel, so it survives row recycling.
 * getView binds the name and colour, re-points the fee field at the row's model through the view
 * tag, restores the saved text, and shows or hides the fee input from isChoosed. Row taps go to
 * the registered AdapterItemViewClickListener with the row position; this adapter does not change
 * isChoosed itself.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.ProvinceModel;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;

import java.util.ArrayList;

public class NoBaoyouAdapter extends BaseAdapter {

    private ArrayList<ProvinceModel> skills;
    private int curPosition = -1; // 选中的position
    private Context mContext;
    /**
     * A colour resource id, resolved with getColor on every bind.
     */
    private int textCol;
    private int index = -1;
    AdapterItemViewClickListener mItemClick;

    class Holder {
        TextView tv_name;
        ImageView cb_baoyou;
        EditText et_youfei;
        /**
         * Marks that this row's EditText already carries its TextWatcher, so a recycled row does
         * not gain a second listener.
         */
        boolean hasWatcher;

        LinearLayout youfeiLayout;
    }

    public NoBaoyouAdapter(Context context, ArrayList<ProvinceModel> skills, int textCol) {
        this.mContext = context;
        this.skills = skills;
        this.textCol = textCol;
    }

    /**
     * Records the position and triggers a redraw of all rows.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    /**
     * The listener receives 0 and the row position on each row tap; while it is null, taps are
     * ignored.
     */
    public void setOnItemClick(AdapterItemViewClickListener itemClick) {
        mItemClick = itemClick;
    }

    @Override
    public int getCount() {
        return skills.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Holder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_nobaoyou_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_baoyou = (ImageView) convertView.findViewById(R.id.cb_baoyou);
            holder.youfeiLayout = (LinearLayout) convertView.findViewById(R.id.youfeiLayout);
            holder.et_youfei = (EditText) convertView.findViewById(R.id.youfeiEt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ProvinceModel model = skills.get(position);
        holder.tv_name.setTextColor(mContext.getResources().getColor(textCol));
        holder.tv_name.setText(model.getName());
        // An effectively final copy, so the anonymous TextWatcher can reach this holder.
        Holder mHolder = holder;


        // The tag must be set before setText below. setText fires onTextChanged, which writes into
        // whatever model the tag holds, so a stale tag would copy this row's text into the
        // previously bound province.
        holder.et_youfei.setTag(model);
        // Drops focus before the field is rebound to a possibly different province.
        holder.et_youfei.clearFocus();
        if (!holder.hasWatcher) {
            holder.hasWatcher = true;
            holder.et_youfei.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the model from the tag at call time rather than capturing it, so the
                    // one watcher follows the row as it is recycled across provinces.
                    ProvinceModel m = (ProvinceModel) mHolder.et_youfei.getTag();
                    m.setInputStr(s + "");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Null or empty input shows an empty field. Setting "" also clears text left over from the
        // previous province in a recycled row.
        if (!TextUtils.isEmpty(model.getInputStr())) {
            holder.et_youfei.setText(String.valueOf(model.getInputStr()));
        } else {
            holder.et_youfei.setText(String.valueOf(""));
        }

        // A new listener on each bind replaces the old one, so the captured position always
        // matches this row.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.OnClickListener(0, position);
                }
            }
        });


        // Both branches set the icon and the visibility, because recycled rows keep whatever the
        // previous province set.
        if (skills.get(position).isChoosed()) {
            holder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_select));
            holder.youfeiLayout.setVisibility(View.VISIBLE);
        } else {
            holder.youfeiLayout.setVisibility(View.GONE);
            holder.cb_baoyou.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cb_address_inselect));
        }


        return convertView;
    }

}
