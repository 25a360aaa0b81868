/*
 * Lists bank cards in a ListView, one text row per card showing the bank name and the last four
 * digits of the card number.
 */
package com.jalribex.freetime.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.BankCard;

import java.util.ArrayList;

public class ForgetPaypsdBankAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BankCard> bankCards;

    /**
     * The card list is kept by reference, and getCount reads its size without a null check.
     */
    public ForgetPaypsdBankAdapter(Context mContext, ArrayList<BankCard> bankCards) {
        this.bankCards = bankCards;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCard bankCard = bankCards.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_forget_paypsd_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_bank);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Shows only the tail of the number. For 6222020012345678 the substring runs from length-4
        // to length and yields "5678", placed two spaces after the bank name. A number shorter
        // than four characters makes substring throw.
        holder.tv_name.setText(bankCard.getBankName() + "  " + bankCard.getBankNo().substring(bankCard.getBankNo().length() - 4, bankCard.getBankNo().length()));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class Holder {
        TextView tv_name;
    }
}
