/*
 * Fills a bank-card chooser list, one row per card, with the bank name, the card type and a
 * shortened card number. Rows reuse their views through the Holder kept as the view tag.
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

public class ChooseBankAdapter
  extends BaseAdapter
{
  private ArrayList<BankCard> bankCards;
  private Context mContext;
  
  public ChooseBankAdapter(Context mContext, ArrayList<BankCard> bankCards)
  {
    this.bankCards = bankCards;
    this.mContext = mContext;
  }
  
  @Override
  public int getCount()
  {
    return this.bankCards.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0.
    return 0L;
  }
  
  @Override
  public View getView(int position, View view, ViewGroup group)
  {
    // For the number, substring(length - 4, length) keeps only the last four characters. For
    // example, 6222020012345678 shows 5678. The number must have at least four characters.
    BankCard card = this.bankCards.get(position);
    Holder holder;
    if (view == null)
    {
      // Inflated only for a new row; recycled rows reuse the Holder from their tag.
      view = LayoutInflater.from(this.mContext).inflate(R.layout.lv_choose_bank_item, null);
      holder = new Holder();
      holder.tv_name = ((TextView)view.findViewById(R.id.tv_name));
      holder.tv_card = ((TextView)view.findViewById(R.id.tv_card));
      holder.tv_card_type = ((TextView)view.findViewById(R.id.tv_card_type));
      view.setTag(holder);
    }
    else
    {
      holder = (Holder)view.getTag();
    }
    holder.tv_name.setText(card.getBankName());
    holder.tv_card_type.setText(card.getBankType());
    // only the last four digits of the card number are shown
    holder.tv_card.setText(card.getBankNo().substring(card.getBankNo().length() - 4, card.getBankNo().length()));
    return view;
  }
  
  class Holder
  {
    TextView tv_card;
    TextView tv_card_type;
    TextView tv_name;
  }
}
