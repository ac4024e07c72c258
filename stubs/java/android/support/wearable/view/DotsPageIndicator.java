/*
 * Stand-in for android.support.wearable.view.DotsPageIndicator of the Wearable UI library (not
 * served by any registry here): one dot per column of the pager's current row, the current column
 * larger and white, the others small and grey; it listens to the pager and passes every page event
 * on to its own OnPageChangeListener.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotsPageIndicator extends View {
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private GridViewPager pager;
    private GridViewPager.OnPageChangeListener listener;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setPager(GridViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                    int rowOffsetPixels, int columnOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(row, column, rowOffset, columnOffset, rowOffsetPixels, columnOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int row, int column) {
                invalidate();
                if (listener != null) {
                    listener.onPageSelected(row, column);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(GridViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.adapter == null) {
            return;
        }
        int current = pager.getCurrentItem().x;
        int count = pager.adapter.getColumnCount(pager.getCurrentItem().y);
        float step = 4 * radius;
        float x = (getWidth() - (count - 1) * step) / 2;
        for (int column = 0; column < count; column++, x += step) {
            // Colours and sizes are fixed here: grey 3 dp dots and a white 4.5 dp current dot. The
            // dot attributes the library reads from the layout are ignored.
            dot.setColor(column == current ? 0xFFFFFFFF : 0xFF888888);
            canvas.drawCircle(x, getHeight() / 2f, column == current ? 1.5f * radius : radius, dot);
        }
    }
}
