/*
 * Holds the views of one question row and fills them from a LeaveListBean: avatar, name, text,
 * time and reply count, plus a list of replies rebuilt as sub-views on every bind. The delete
 * label shows only when the row's author id equals the stored member id. Each reply sub-view
 * reports clicks and long presses to the shared listener as type 3 with the reply's remarkId, but
 * only when the stored member wrote that reply.
 */
package com.jalribex.freetime.hunter.ui.leavemsg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.interfaces.AdapterItemViewClickListener;
import com.jalribex.freetime.hunter.response.leavemsg.LeaveListAnswerBean;
import com.jalribex.freetime.hunter.response.leavemsg.LeaveListBean;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.ImageLoaderUtil;
import com.jalribex.freetime.hunter.utils.TextViewUtil;
import com.jalribex.freetime.hunter.view.roundedimageview.RoundedImageView;

public class LeaveMsgViewHolder extends RecyclerView.ViewHolder {


    RoundedImageView mImageView;
    TextView nameTv;
    TextView contentTv;
    TextView timeTv;
    TextView deleteTv;
    TextView leaveCountTv;
    Button answerBtn;
    LinearLayout leaveListView;

    public LeaveMsgViewHolder(View itemView) {
        super(itemView);
        mImageView = (RoundedImageView) itemView.findViewById(R.id.iv_image);
        nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        deleteTv = (TextView) itemView.findViewById(R.id.tv_delete);
        leaveCountTv = (TextView) itemView.findViewById(R.id.tv_answerCount);
        answerBtn = (Button) itemView.findViewById(R.id.answerBtn);
        leaveListView = (LinearLayout) itemView.findViewById(R.id.leaveListView);
    }

    public void setView(final Context context, LeaveListBean bean, AdapterItemViewClickListener listener) {
        if (bean != null) {
            ImageLoaderUtil.loadImage(context, mImageView, bean.getFaceImage());
            nameTv.setText(bean.getNickName());
            contentTv.setText(bean.getContent());
            timeTv.setText(bean.getCreateTime());
            // A null author id or a different member id hides the delete label.
            if (bean.getUserId() != null && bean.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))) {
                deleteTv.setVisibility(View.VISIBLE);
            } else {
                deleteTv.setVisibility(View.GONE);
            }
            int num = bean.getRemarkNum();
            // Counts above zero are shown as text and others are blank: 3 shows "3", while 0 shows
            // nothing.
            leaveCountTv.setText(num > 0 ? "" + num : "");
            // Recycled holders keep the reply views of their previous row; clearing them first
            // stops replies from piling up.
            leaveListView.removeAllViews();
            // getItems() must not be null; an empty list adds no reply views.
            for (LeaveListAnswerBean item : bean.getItems()) {
                leaveListView.addView(addSubItem(context, item, listener));
            }
        }
    }

    private View addSubItem(Context context, final LeaveListAnswerBean item, final AdapterItemViewClickListener listener) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_leave_sub, null);
        TextView contentView = (TextView) view1.findViewById(R.id.contentTv);
        // The text reads as nickname, the marker word, target nickname, a colon and the content;
        // the marker and both name lengths are passed with the colour to TextViewUtil on the next
        // line.
        contentView.setText(item.getNickName() + "回复" + item.getToNickName() + ":" + item.getContent());
        // The tag holds the reply's remarkId; it is parsed back with Integer.parseInt on click, so
        // non-numeric text would throw a NumberFormatException there.
        view1.setTag(item.getRemarkId());
        TextViewUtil.setTextSpanFromMiddleStr(contentView, Color.parseColor("#004688"), "回复", item.getNickName().length(), item.getToNickName().length());
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only replies written by the stored member react, and they are reported to the
                // shared listener as type 3.
                if (item.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)))
                    listener.OnClickListener(3, Integer.parseInt(String.valueOf(v.getTag())));
            }
        });
        view1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (item.getUserId().equals(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID)))
                    listener.OnClickListener(3, Integer.parseInt(String.valueOf(v.getTag())));
                // Returning true consumes the long press, so the click listener above does not
                // also run when the finger lifts.
                return true;
            }
        });
        return view1;
    }
}
