/*
 * Shows a bottom-anchored purchase dialog in which the user picks one category of a hunter item
 * and then confirms it. `showWindow` inflates the layout and fills the tag row with one view per
 * category. It selects the first category and sizes, positions and animates the window, but it
 * does not call `show()` itself. Tag clicks go through `onTagClick` to `setTopContent`, which
 * refreshes the header and records the chosen category and its index. Confirm hands that category
 * to `PaySelectInterface`, and tapping the header image opens a pager over all category images at
 * the current index.
 */
package com.jalribex.freetime.hunter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalribex.freetime.hunter.R;
import com.jalribex.freetime.hunter.entity.Category;
import com.jalribex.freetime.hunter.entity.HunterEntity;
import com.jalribex.freetime.hunter.view.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter `T` is not used by any member shown here; the dialog works only with
 * `Category` and `HunterEntity.HunterDetail`.
 */
public class PayPopupWindow<T> extends Dialog implements View.OnTouchListener, View.OnClickListener, TagView.OnTagClickListener {
    private Context context;
    private PaySelectInterface mInterface;
    TagView mTagView;
    TextView priceTv;
    TextView countTv;
    TextView selectedTv;
    Category mCategory;
    ImageView mHeadView;
    HunterEntity.HunterDetail hunterDetail;
    /**
     * Index of the selected category, starting at 0 to match the `setTopContent(0)` call in
     * `showWindow`, and later passed as the pager's start page.
     */
    int currentIndex=0;
    /**
     * One price for the whole item: the price text shows this same value whatever category is
     * selected.
     */
    double mPrice=0;

    public PayPopupWindow(Context context, HunterEntity.HunterDetail hunterDetail,PaySelectInterface inter,double price) {
        super(context, R.style.CustomTransDialog);
        this.context = context;
        this.mInterface = inter;
        this.hunterDetail=hunterDetail;
        this.mPrice=price;
    }

    public void showWindow() {
        View mPopView = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        mTagView = (TagView) mPopView.findViewById(R.id.tag_cloud_view);
        countTv = (TextView) mPopView.findViewById(R.id.kucunTv);
        priceTv = (TextView) mPopView.findViewById(R.id.priceTv);
        selectedTv = (TextView) mPopView.findViewById(R.id.selectedTv);
        mPopView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        mPopView.findViewById(R.id.deleteBtn).setOnClickListener(this);
        mPopView.findViewById(R.id.productImage).setOnClickListener(this);
        mHeadView=(ImageView)mPopView.findViewById(R.id.productImage);
        // Tags must be built before `setTopContent(0)`, because that call marks tag 0 as selected;
        // `get(0)` also requires a non-empty category list, or it throws
        // `IndexOutOfBoundsException`.
        setTagView();
        setTopContent(0);
        setContentView(mPopView);
        Window dialogWindow = getWindow();
        // The window attributes stretch the dialog to full width and wrap its height, and gravity
        // pins it to the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        dialogWindow.setWindowAnimations(R.style.dialog_up_down_animation);
        // Any touch on the root content view reaches `onTouch`, which dismisses the dialog.
        mPopView.setOnTouchListener(this);
    }

    private void setTagView() {
        // Tag views are added in the same order as the category list, so a tag index is also a
        // list index for `setTopContent` and `gotoPreImge`.
        List<Category> categorys=hunterDetail.getCategoryList();
        final List<View> tagViews = new ArrayList<View>();
        for (Category mCate:categorys) {
            View view=getCategory(mCate);
            tagViews.add(view);
        }
        mTagView.setTagViews(tagViews,0);
        mTagView.setOnTagClickListener(this);
        // This listener does nothing when the tag container itself is clicked.
        mTagView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
            }
        });
    }

    /**
     * Updates the image, price, selected name and stock for the category at `index`, then
     * highlights that tag. For example, a price of 9.9 is shown as "¥  9.9".
     */
    private void setTopContent(int index) {
        mCategory=hunterDetail.getCategoryList().get(index);
        Glide.with(context).load(mCategory.getImage()).into(mHeadView);
        priceTv.setText("¥  "+mPrice);
        selectedTv.setText("已选  "+mCategory.getCategory());
        countTv.setText("库存  "+mCategory.getNum()+"  件");
        mTagView.setSelect(index);
    }

    /**
     * Builds one tag: the category's image is loaded with Glide and its name is set in a freshly
     * inflated `item_category` view.
     */
    private View getCategory(Category category){
        View view=LayoutInflater.from(context).inflate(R.layout.item_category,null);
        ImageView iconI=(ImageView)view.findViewById(R.id.productImage);
        TextView nameTv=(TextView)view.findViewById(R.id.categoryNameTv);
        Glide.with(context).load(category.getImage()).into(iconI);
        nameTv.setText(category.getCategory());
        return view;
    }

    @Override
    public void onTagClick(int index) {
        // An index of -1 is ignored, which leaves the current selection and `currentIndex`
        // unchanged.
        if (index!=-1){
            setTopContent(index);
            currentIndex=index;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // `onTouch` returns false, so the touch event is not reported as consumed after the
        // dismiss.
        if (this != null && this.isShowing()) {
            this.dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            // The listener receives the category last set by `setTopContent`, which is category 0
            // if the user never tapped a tag.
            mInterface.onSelect(mCategory);
            this.dismiss();
            break;
        case R.id.deleteBtn:
            this.dismiss();
            break;
        case R.id.productImage:
            gotoPreImge();
            break;
        }
    }

    /**
     * The URL list follows category order, so `currIndex` opens the pager on the image of the
     * selected category.
     */
    private void gotoPreImge() {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        ArrayList<String> urlList=new ArrayList<>();
        for (int i=0;i<hunterDetail.getCategoryList().size();i++){
            Category ca=hunterDetail.getCategoryList().get(i);
            urlList.add(ca.getImage());
        }
        intent.putExtra("images_array", urlList);
        intent.putExtra("type", 2);
        intent.putExtra("currIndex", currentIndex);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
    }

    public interface PaySelectInterface{
        void onSelect(Category category);
    }
}
