/*
 * Shared base for screens that show a hunter's skill. It holds the hunter, order, price, address
 * and coupon state in public fields that subclasses fill in and read. initCategory takes the
 * category list from mHunter's skill detail, or from hunterDetail when mHunter is null, and drops
 * zero-count entries. It then inflates one row per category into a LinearLayout and collapses all
 * rows but the first. Row clicks go through setCategorySelect, which keeps a single category
 * checked. setPriceMap, setPrice and getCouponPrice derive prices from the same fields, and
 * getDefaultAddress fetches an address and hands it to the subclass's setAddress.
 */
package com.jalribex.freetime.hunter.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.base.BaseActivity;
import com.jalribex.freetime.hunter.entity.Address;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.entity.PriceModel;
import com.jalribex.freetime.hunter.response.huner.CouponModel;
import com.jalribex.freetime.hunter.response.huner.CouponMsgModel;
import com.jalribex.freetime.hunter.response.huner.GetPreOrderResponse;
import com.jalribex.freetime.hunter.task.GetDefaultAddressTask;
import com.jalribex.freetime.hunter.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HunterBaseActivity extends BaseActivity {

    public HunterEntity.HunterDetail hunterDetail;
    public HunterEntity mHunter;
    public GetPreOrderResponse mPreOrder;
    public String startTimeStr;
    public float shijiPrice;
    public double totalPrice;
    public String mSkillId;


    public Address mAddress;
    public float deliveryPrice;


    /**
     * Container that initCategory fills; setCategorySelect and setPrice rely on child i being the
     * row for mCategorys element i.
     */
    LinearLayout mCateGoryListView;
    Category mCategorySelected;

    List<Category> mCategorys = null;
    /**
     * Index of the row whose checkbox was last set. It starts at 0, so the first pick of any other
     * row clears row 0's checked state.
     */
    int mLastSelectedPosition = 0;
    /**
     * Person-count prices keyed by the count as a string; for example, a personNum of 2 gives the
     * key "2". Filled by setPriceMap.
     */
    public Map<String, Double> priceMap = new HashMap<String, Double>();
    public int num = 1;

    public int userNum = 10;//人数

    boolean isHaveInvalidCoupon = false;//是否有已过期的优惠券
    /**
     * getCouponPrice reads only the first entry.
     */
    public ArrayList<CouponModel> mPreCouponList = new ArrayList<>();

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }

    public void initCategory(LinearLayout list) {

        // Without either data source there is nothing to show, and the container is not
        // remembered.
        if (mHunter == null && hunterDetail == null) {
            return;
        }
        mCateGoryListView = list;
        if (mHunter == null) {
            mCategorys = hunterDetail.getCategoryList();
        } else {
            mCategorys = mHunter.getSkillDetail().getCategoryList();
            // Keeps hunterDetail in step with mHunter so that later calls such as setPrice and
            // setPriceMap read the same detail.
            hunterDetail = mHunter.getSkillDetail();
        }

        if (mCategorys == null) {
            return;
        }
        //去除人数限制为零的
        for (int i = 0; i < mCategorys.size(); i++) {

            // Removal shifts the next element into index i, so i is stepped back to test that
            // element too; for counts [0, 0, 3], both zeros go and only the 3 remains.
            if (mCategorys.get(i).getNum() == 0) {
                mCategorys.remove(i);
                i--;
            }
        }
        for (int i = 0; i < mCategorys.size(); i++) {
            // Rows are added in list order, so if the container starts empty a click's position
            // indexes both mCategorys and the container's children.
            list.addView(getCategory(i));
        }
        //折叠起来
        if (mCateGoryListView.getChildCount() > 1) {
            // Only the first row stays visible; the rest are set GONE rather than removed, so the
            // indexes still match.
            for (int i = 1; i < mCateGoryListView.getChildCount(); i++) {
                mCateGoryListView.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same source selection and zero-count filtering as initCategory, but builds no
     * rows and keeps no container.
     */
    public void setCategory() {

        if (mHunter == null && hunterDetail == null) {
            return;
        }
        if (mHunter == null) {
            mCategorys = hunterDetail.getCategoryList();
        } else {
            mCategorys = mHunter.getSkillDetail().getCategoryList();
            hunterDetail = mHunter.getSkillDetail();
        }

        if (mCategorys == null) {
            return;
        }
        //去除人数限制为零的
        for (int i = 0; i < mCategorys.size(); i++) {

            if (mCategorys.get(i).getNum() == 0) {
                mCategorys.remove(i);
                i--;
            }
        }

        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            strings.add("标签" + i);
        }
    }


    /**
     * Returns the message of the first model whose start number equals i. Returns an empty string
     * when nothing matches or the list is empty.
     */
    public String getMsg(int i, ArrayList<CouponMsgModel> list) {
        String msg = "";
        for (CouponMsgModel model : list) {
            if (model.getStartNum() == i) {
                msg = model.getMsg();
                break;
            }
        }
        return msg;
    }

    public void setPriceMap() {
        // Falls back to mHunter's detail, so one of the two must be set before this call.
        if (hunterDetail == null) {
            hunterDetail = mHunter.getSkillDetail();
        }

        for (PriceModel model : hunterDetail.personArray) {
            priceMap.put(model.personNum + "", model.personPrice);
        }
    }


    /**
     * 获取优惠券抵扣情况
     *
     * @return
     */
    public int getCouponPrice() {
        int amount = 0;
        if (mPreCouponList != null && mPreCouponList.size() > 0) {
            CouponModel couponModel = mPreCouponList.get(0);
            long days = DateUtil.caculateDayFromToday(DateUtil.getStringToDate1(couponModel.getStartDate()));//开始时间到今天的日期


            // A day count of zero or more returns the coupon's amount and sets isHaveInvalidCoupon
            // to true. Otherwise 0 is returned and the flag keeps its value.
            if (days >= 0) {

                amount = couponModel.getAmount();

                isHaveInvalidCoupon = true;

            }


        }
        return amount;
    }


    private View getCategory(final int position) {
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_select_category, null);

        final ImageView checkboxView = (ImageView) view.findViewById(R.id.checkboxView);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        TextView title = (TextView) view.findViewById(R.id.tv_category);
        TextView price = (TextView) view.findViewById(R.id.tv_hunter_price);
        TextView number = (TextView) view.findViewById(R.id.tv_hunter_number);

        Category category = mCategorys.get(position);

        Glide.with(this).load(category.getImage()).placeholder(R.drawable.img_load_160x160).into(image);
        price.setText(String.valueOf(category.getPrice()));
        title.setText(category.getCategory());
        // The quantity on every row starts as "1", whatever the category's count.
        number.setText("1");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is built, so it must still match the row's
                // index in mCategorys when the row is clicked.
                setCategorySelect(position);
            }
        });
        checkboxView.setFocusable(false);
        checkboxView.setFocusableInTouchMode(false);

        return view;
    }

    /**
     * 改变选中状态
     *
     * @param position
     */
    private void setCategorySelect(int position) {
        // Clicking an already checked row changes nothing except the remembered position.
        if (!mCategorys.get(position).isChecked()) {
            mCategorys.get(position).setChecked(true);
            mCategorySelected = mCategorys.get(position);
            ImageView image = (ImageView) mCateGoryListView.getChildAt(position).findViewById(R.id.checkboxView);
            image.setImageResource(R.drawable.cb_address_select);
            if (mLastSelectedPosition != position) {
                // Clears the previous row's image and flag so that at most one category stays
                // checked.
                ImageView image1 = (ImageView) mCateGoryListView.getChildAt(mLastSelectedPosition).findViewById(R.id.checkboxView);
                image1.setImageResource(R.drawable.cb_address_inselect);
                mCategorys.get(mLastSelectedPosition).setChecked(false);
            }
        }
        mLastSelectedPosition = position;


    }

    public void setPrice(Double total) {
        if (mCateGoryListView != null) {
            for (int i = 0; i < mCateGoryListView.getChildCount(); i++) {
                TextView price = (TextView) mCateGoryListView.getChildAt(i).findViewById(R.id.tv_hunter_price);
                price.setText(String.valueOf(total));
            }
        } else {
            // Without a row container, the new price is written into the category objects instead;
            // this path needs hunterDetail to be set.
            for (int i = 0; i < hunterDetail.getCategoryList().size(); i++) {
                ((Category) hunterDetail.getCategoryList().get(i)).setPrice(total);
            }
        }


    }

    public void getDefaultAddress() {


        GetDefaultAddressTask.GetDefaultAddress(new GetDefaultAddressTask.GetAddressListener() {

            @Override
            public void onSuccess(Address address) {
                // A null address and onFailed both leave mAddress unchanged and skip setAddress.
                if (address != null) {
                    mAddress = address;
                    setAddress();
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Called after getDefaultAddress stores mAddress, so subclasses can show it.
     */
    public abstract void setAddress();
}
