/*
 * Stand-in for android.support.wearable.view.FragmentGridPagerAdapter of the Wearable UI library
 * (not served by any registry here): the pages of a GridViewPager as fragments, by row and column,
 * shown through the given FragmentManager.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class FragmentGridPagerAdapter {
    /** Row background meaning "none": the pager keeps its own. */
    public static final Drawable BACKGROUND_NONE = new ColorDrawable(Color.TRANSPARENT);

    final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public Drawable getBackgroundForRow(int row) {
        return BACKGROUND_NONE;
    }
}
