/*
 * Supplies list rows, one per PriceModel group: member avatars, a buy count with minus and plus
 * buttons, the amount due, discount lines and a pay button. getView reuses a row's Holder from the
 * view tag, fills it from the group and the sum helpers, and passes clicks to the registered
 * OnTextClickListener with a type code. setData and the count buttons change the shared list in
 * place and call notifyDataSetChanged so the visible rows redraw. setOnTextClickListener must be
 * called before any row is clicked, because every click handler calls the listener directly.
 */
package com.jalribex.freetime.hunter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.HunterImage;
import com.jalribex.freetime.hunter.entity.PriceModel;
import com.jalribex.freetime.hunter.response.huner.AddShootingModel;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.utils.UiOps;
import com.jalribex.freetime.hunter.view.CircleImageView;

import java.util.List;

public class DetailHunterAdapter extends BaseAdapter {

    private OnTextClickListener onTextClickListener;
    /**
     * Group labels by row index. Rows from index 6 onward get an empty label in getView.
     */
    private String[] ABC = {"A组", "B组", "C组", "D组", "E组", "F组"};
    private List<PriceModel> list;
    private Context mContext;
    private String unitStr;
    private boolean isSelf;
    /**
     * Holds the row most recently passed through getView and is overwritten on each call. It is
     * valid only within a single getView run.
     */
    Holder mHolder;

    public DetailHunterAdapter(Context context, List<PriceModel> list, String unitStr) {
        this.mContext = context;
        this.list = list;
        this.unitStr = unitStr;
    }

    /**
     * Type 1 appends the model to the group's list. Any other type removes the last entry, but
     * never the only one, so a group keeps at least one model. For example, a group of 3 models
     * with type 0 drops to 2. A group of 1 returns early and skips the redraw.
     */
    public void setData(AddShootingModel model, int position, int type) {
        if (type == 1) {
            list.get(position).getModels().add(model);
        } else {
            if (list.get(position).getModels().size() == 1) return;
            list.get(position).getModels().remove(list.get(position).getModels().size() - 1);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list yields zero rows instead of failing.
        if (list == null) return 0;
        return list.size();
    }

    public Object getItem(int arg0) {
        return null;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View arg1, ViewGroup arg2) {

        // A null convertView means there is no recycled row, so a row is inflated and a Holder is
        // created; the Holder constructor stores itself as the tag. Otherwise the tag already
        // holds that row's Holder.
        if (arg1 == null) {
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.item_hunter_detail, null);
            mHolder = new Holder(arg1);

        } else {
            mHolder = (Holder) arg1.getTag();

        }
        PriceModel Model = list.get(position);
        setHeadLayout(mHolder.headLayout, Model);
        mHolder.discoverBtn.setTag(position);
        // Listeners are replaced on every bind, and the captured final position ties each click to
        // the row currently shown. The count never goes below 1: 3 becomes 2, and 1 stays 1. The
        // listener gets type 2 before the rows redraw.
        mHolder.discoverBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("click", "click discover ============");
                int num = list.get(position).getBuyNum();
                if (num > 1) {
                    num = num - 1;
                } else {
                    num = 1;
                }
                list.get(position).setBuyNum(num);
                onTextClickListener.onViewClick(2, position);
                notifyDataSetChanged();
            }
        });

        mHolder.addBtn.setTag(position);
        // The count has no upper limit. Here the rows redraw before the listener gets type 1, the
        // reverse of the minus button.
        mHolder.addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("click", "click discover ============");
                int num = list.get(position).getBuyNum();
                list.get(position).setBuyNum(num + 1);

                notifyDataSetChanged();
                onTextClickListener.onViewClick(1, position);
            }
        });
        // The amount due sums the group's per-person prices, and the discount sums their discount
        // amounts. Both are shown with two decimals.
        mHolder.yfTv.setText("应付" + getFormat(getYfMoney(position)) + "元");


        mHolder.fkTv.setText("优惠" + getFormat(getFKMoney(position)) + "元");
        mHolder.sdyh.setText("首单减免" + Model.getShootingDiscountsAmount() + "元");
        mHolder.xjqTv.setText("现金券" + Model.getCouponAmount() + "元");
        mHolder.buyNumEt.setText(String.valueOf(Model.getBuyNum()));
        mHolder.gotoPayTv.setText("¥" + getFormat(getPayMoney(position))
                + "  去支付  >>");
        mHolder.missNumTv.setText(position < ABC.length ? ABC[position] : "");
        mHolder.unitTV.setText("/" + unitStr);

        mHolder.gotoPayTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTextClickListener.onViewClick(3,  position);


            }
        });

        // Login state is read on every bind, so recycled rows follow a later login. A logged-out
        // user sees the login button in place of the payment block.
        if (!CommonUtils.isLogin()) {
            mHolder.gotoLoginBtn.setVisibility(View.VISIBLE);
            mHolder.LoginLayout1.setVisibility(View.GONE);

        } else {
            mHolder.gotoLoginBtn.setVisibility(View.GONE);
            mHolder.LoginLayout1.setVisibility(View.VISIBLE);

        }
        mHolder.gotoLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTextClickListener.onViewClick(4,  position);

            }
        });
        // The first-order reduction line shows only for a positive amount. jiandiao2 stays hidden
        // in both branches.
        if(Model.getShootingDiscountsAmount()<=0){
            mHolder.sdyh.setVisibility(View.GONE);
            mHolder.jiandiao2.setVisibility(View.GONE);
        }else{
            mHolder.sdyh.setVisibility(View.VISIBLE);
            mHolder.jiandiao2.setVisibility(View.GONE);
        }
        // The coupon line follows the same rule: it shows only for a positive amount, and
        // jiandiao3 stays hidden either way.
        if(Model.getCouponAmount()<=0){
            mHolder.xjqTv.setVisibility(View.GONE);
            mHolder.jiandiao3.setVisibility(View.GONE);
        }else{
            mHolder.xjqTv.setVisibility(View.VISIBLE);
            mHolder.jiandiao3.setVisibility(View.GONE);
        }

        return arg1;
    }

    /**
     * Subtracts the discount sum, the first-order reduction and the coupon from the due sum.
     * Example: prices 100 and 80 with discounts 10 and 5, a reduction of 20 and a coupon of 15
     * give 180 - 15 - 20 - 15 = 130. The result is not clamped at zero.
     */
    public double getPayMoney(int pos) {
        PriceModel Model = list.get(pos);
        return getYfMoney(pos) - getFKMoney(pos) - Model.getShootingDiscountsAmount() - Model.getCouponAmount();
    }

    /**
     * Always gives two decimals, so 130.0 becomes "130.00". The default locale decides the decimal
     * separator.
     */
    @SuppressLint("DefaultLocale")
    private String getFormat(Double doubleNum) {
        return String.format("%.2f", doubleNum);
    }

    /**
     * An empty model list sums to 0. getFKMoney uses the same loop over discount amounts.
     */
    public double getYfMoney(int pos) {
        List<AddShootingModel> models = list.get(pos).getModels();
        double money = 0;
        for (AddShootingModel model : models) {
            money += model.getPersonPrice();
        }
        return money;
    }

    private double getFKMoney(int pos) {
        List<AddShootingModel> models = list.get(pos).getModels();
        double money = 0;
        for (AddShootingModel model : models) {
            money += model.getDisCountAmount();
        }
        return money;
    }

    class Holder {
        @Bind(R.id.headLayout)
        LinearLayout headLayout;
        @Bind(R.id.discoverBtn)
        TextView discoverBtn;
        @Bind(R.id.buyNumEt)
        TextView buyNumEt;
        @Bind(R.id.addBtn)
        TextView addBtn;
        @Bind(R.id.missNumTv)
        TextView missNumTv;
        @Bind(R.id.yfTv)
        TextView yfTv;
        @Bind(R.id.fkTv)
        TextView fkTv;
        @Bind(R.id.xjqTv)
        TextView xjqTv;
        @Bind(R.id.sdyh)
        TextView sdyh;
        @Bind(R.id.gotoPayTv)
        TextView gotoPayTv;
        @Bind(R.id.jiandiao2)
        TextView jiandiao2;
        @Bind(R.id.unitTV)
        TextView unitTV;
        @Bind(R.id.jiandiao3)
        TextView jiandiao3;
        @Bind(R.id.LoginLayout1)
        RelativeLayout LoginLayout1;
        @Bind(R.id.gotoLoginBtn)
        TextView gotoLoginBtn;

        Holder(View view) {
            //此处由ButterKnife绑定视图，代替findViewById
            ButterKnife.bind(this, view);
            // getView reads this tag back when a row is recycled and casts it to Holder.
            view.setTag(this);
        }
    }

    /**
     * Old avatars are removed first, because a recycled row still holds its previous children. One
     * avatar is added per image, then default avatars up to the person count. Example: 2 images
     * and a person count of 5 give 2 loaded heads plus 3 default heads. More images than persons
     * adds no defaults.
     */
    private void setHeadLayout(LinearLayout ll, PriceModel model) {
        ll.removeAllViews();

        List<HunterImage> urls = model.getImageList();
        for (HunterImage image : urls) {
            ll.addView(getHead(image.getImageUrl()));
        }
        if (urls.size() < model.getPersonNum()) {
            for (int i = 0; i < model.getPersonNum() - urls.size(); i++) {
                ll.addView(getHead(""));
            }
        }

    }

    public List<AddShootingModel> getModels(int pos) {
        List<AddShootingModel> models = list.get(pos).getModels();
        return models;
    }

    /**
     * Builds a circular avatar 30dp square with a 10px right margin and a border width of 3. A
     * null or empty url shows the default drawable. Otherwise Glide loads the url into the view.
     */
    private View getHead(String url) {
        CircleImageView imageView1 = new CircleImageView(mContext, null);

        int padding = UiOps.dip2px(mContext, 30);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                padding, padding);
        params1.rightMargin = 10;
        imageView1.setBorderWidth(3);
        imageView1.setLayoutParams(params1);
        if (TextUtils.isEmpty(url)) {
            imageView1.setImageResource(R.drawable.default_avator);
        } else {
            Glide.with(mContext).load(url).into(imageView1);
        }

        return imageView1;
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    /**
     * Type codes are 1 for plus, 2 for minus, 3 for pay and 4 for login. position is the row
     * index.
     */
    public interface OnTextClickListener {
        void onViewClick(int type, int position);
    }
}
