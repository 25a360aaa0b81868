/*
 * Fills list rows from BankCard items, using a view holder so that recycled rows skip inflation
 * and view lookups. Each row shows the bank name with a card-number suffix, the time, and the
 * price with a currency sign.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.BankCard;

import java.util.ArrayList;

/**
 * 提现记录列表：每行显示银行名和卡号尾号、提现时间和金额。
 */
public class TiXianAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference, and a null list gives zero rows.
     */
    private ArrayList<BankCard> histories;

    public TiXianAdapter(Context context, ArrayList<BankCard> histories) {
        mContext = context;
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tixian_record, parent, false);
            holder = new Holder();
            holder.tv_bank = (TextView) convertView.findViewById(R.id.tv_tixian_bank);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_tixian_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_tixian_price);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder stored in their tag, which is set when the row is
            // first inflated.
            holder = (Holder) convertView.getTag();
        }
        BankCard card = histories.get(position);
        // A null bank name becomes "" so that the suffix below is never joined to the text "null".
        String bank = card.getBankName() == null ? "" : card.getBankName();
        String bankNo = card.getBankNo();
        // Only the last four digits of the card number are shown, e.g. "招商银行(尾号1234)".
        if (!TextUtils.isEmpty(bankNo) && bankNo.length() >= 4) {
            // For example, bankNo 6222021234 has length 10, so substring(6) gives 1234. Numbers
            // shorter than four digits get no suffix.
            bank += "(尾号" + bankNo.substring(bankNo.length() - 4) + ")";
        }
        holder.tv_bank.setText(bank);
        holder.tv_time.setText(card.getCreateTime());
        // An empty or null price shows nothing rather than a lone currency sign.
        holder.tv_price.setText(TextUtils.isEmpty(card.getPrice()) ? "" : "¥" + card.getPrice());
        return convertView;
    }

    class Holder {
        TextView tv_bank;
        TextView tv_time;
        TextView tv_price;
    }
}
