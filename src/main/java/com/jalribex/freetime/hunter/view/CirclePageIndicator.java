/*
 * Draws one dot per page of a bound ViewPager, centred horizontally, with a filled dot at the
 * current page that slides with the pager's scroll offset. setViewPager registers this view as the
 * pager's page-change listener, and every callback is forwarded to an optional listener set
 * through setOnPageChangeListener. onPageScrolled and onPageSelected update mCurrentPage and
 * mPageOffset, which onDraw uses to place the highlight. The page count is read from the adapter
 * on every measure and draw, so notifyDataSetChanged only has to relayout and redraw.
 * setCurrentItem requires a bound pager.
 */
package com.jalribex.freetime.hunter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.jalribex.freetime.hunter.R;

/**
 * ViewPager下方的圆点指示器：每页一个圆点，当前页实心高亮，滑动时高亮圆点跟随偏移移动。
 * 居中横排，用Canvas直接画，不用图片。
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * mPaintPageFill is the translucent grey body of every dot, mPaintStroke is its optional
     * outline, and mPaintFill is the theme-coloured current dot.
     */
    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    /** Distance between the centres of two neighbouring dots. */
    private float mSpacing;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        // A spacing of four radii leaves a gap of one diameter between dots; for example, density
        // 2 gives radius 6 px and centres 24 px apart.
        mSpacing = 4 * mRadius;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(0x66999999);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(0xFFCCCCCC);
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(getResources().getColor(R.color.theme_color));
    }

    /**
     * 圆点描边宽度（像素），0为不描边。
     */
    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // This branch also catches a null argument while nothing is bound; both are then null, and
        // the page resets to 0.
        if (mViewPager == view) {
            // Same pager with a new adapter: only the page count and position change.
            mCurrentPage = view == null ? 0 : view.getCurrentItem();
            mPageOffset = 0;
            requestLayout();
            invalidate();
            return;
        }
        if (mViewPager != null) {
            // Unregisters from the old pager so that its scrolling no longer moves this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(this);
            mCurrentPage = view.getCurrentItem();
        }
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // setViewPager must run first, otherwise setCurrentItem finds no pager and throws.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Set here as well as in onPageSelected, so the highlight is right even if the pager sends
        // no callback.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Clamps the remembered page after the adapter has shrunk below it.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }
        // Centres the row of dot centres. For example, 3 pages at spacing 24 span 48 px, so in a
        // 200 px view without padding the first centre is at 76.
        float contentWidth = (count - 1) * mSpacing;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        float strokeRadius = mRadius;
        // Shrinks the base dots by half the stroke width, so the outline stays inside mRadius; for
        // example, radius 6 and stroke 2 give 5.
        if (mPaintStroke.getStrokeWidth() > 0) {
            strokeRadius -= mPaintStroke.getStrokeWidth() / 2f;
        }
        for (int i = 0; i < count; i++) {
            float cx = left + i * mSpacing;
            canvas.drawCircle(cx, cy, strokeRadius, mPaintPageFill);
            // strokeRadius differs from mRadius only when a stroke width is set, so with width 0
            // no outline is drawn.
            if (strokeRadius != mRadius) {
                canvas.drawCircle(cx, cy, strokeRadius, mPaintStroke);
            }
        }
        // The current dot slides towards the next page while the pager is dragged.
        float cx = left + (mCurrentPage + mPageOffset) * mSpacing;
        // Drawn at full radius over the base dot; for example, page 1 with offset 0.5 puts the
        // centre halfway between dots 1 and 2.
        canvas.drawCircle(cx, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count diameters plus count-1 gaps of spacing minus 2r, and 1 to cover the float
        // truncation. For example, 3 pages with r 6 and spacing 24 give 36 + 24 + 1 = 61.
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + (count > 0 ? (count - 1) * (mSpacing - 2 * mRadius) : 0) + 1);
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize keeps an EXACTLY size as given and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        // positionOffset runs from 0 up to 1 as the pager is dragged from position toward position
        // + 1.
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
