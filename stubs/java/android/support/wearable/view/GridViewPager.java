/*
 * Stand-in for android.support.wearable.view.GridViewPager of the Wearable UI library (not served
 * by any registry here): shows the adapter's fragment for the current page (and keeps its
 * neighbours in the row added, hidden) inside itself through the adapter's FragmentManager; a
 * horizontal fling moves one column, a vertical one one row, as setCurrentItem(row, column) does;
 * page changes go to the OnPageChangeListener, with onPageScrollStateChanged(0) once the page has
 * settled (after its fragment is shown).
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GridViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                int rowOffsetPixels, int columnOffsetPixels);

        void onPageSelected(int row, int column);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    FragmentGridPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int row;
    private int column;
    private final List<Fragment> added = new ArrayList<>();

    private final GestureDetector swipes = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // Any fling, whatever its speed or length, moves exactly one page along the
                    // stronger axis. Unlike the library's pager, a drag without a fling never
                    // moves the page or follows the finger.
                    if (Math.abs(vx) > Math.abs(vy)) {
                        setCurrentItem(row, column + (vx < 0 ? 1 : -1));
                    } else {
                        setCurrentItem(row + (vy < 0 ? 1 : -1), column);
                    }
                    return true;
                }
            });

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        row = 0;
        column = 0;
        showCurrent();
    }

    public Point getCurrentItem() {
        return new Point(column, row);
    }

    public void setCurrentItem(int row, int column) {
        if (adapter == null || row < 0 || row >= adapter.getRowCount() || column < 0
                || column >= adapter.getColumnCount(row) || (row == this.row && column == this.column)) {
            return;
        }
        this.row = row;
        this.column = column;
        if (listener != null) {
            listener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            // The offsets are always 0 and the page jumps at once, while the library's pager
            // reports fractional offsets and pixels as a page slides.
            listener.onPageScrolled(row, column, 0, 0, 0, 0);
            listener.onPageSelected(row, column);
        }
        showCurrent();
        // Posted behind the fragment transaction, so the page's views exist when it has settled.
        post(() -> {
            if (listener != null) {
                listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void showCurrent() {
        Drawable background = adapter.getBackgroundForRow(row);
        if (background != FragmentGridPagerAdapter.BACKGROUND_NONE) {
            setBackground(background);
        }
        FragmentTransaction transaction = adapter.fragmentManager.beginTransaction();
        for (int c = Math.max(0, column - 1); c <= Math.min(adapter.getColumnCount(row) - 1, column + 1); c++) {
            Fragment page = adapter.getFragment(row, c);
            if (!added.contains(page)) {
                added.add(page);
                transaction.add(getId(), page);
            }
        }
        Fragment current = adapter.getFragment(row, column);
        for (Fragment page : added) {
            if (page == current) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipes.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipes.onTouchEvent(event);
    }
}
