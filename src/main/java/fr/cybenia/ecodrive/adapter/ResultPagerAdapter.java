/*
 * Feeds a one-row grid pager whose columns are the fragments added through addPage, in the order
 * they were added, with no row background. Language and ambient-mode events from the hosting
 * activity are passed on to every page through the NotifiableFragment interface.
 */
package fr.cybenia.ecodrive.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.util.Log;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;

import java.util.ArrayList;
import java.util.List;

public class ResultPagerAdapter extends FragmentGridPagerAdapter {

	private final Context mContext;
	private List mRows;
	static final int[] BG_IMAGES = { R.color.blue, R.color.blue_dark };

	private List<NotifiableFragment> PAGES;

	public ResultPagerAdapter(Context ctx, FragmentManager fm) {
		super(fm);
		mContext = ctx;
		PAGES = new ArrayList<>();

	}

	/**
	 * The row is ignored because getRowCount is always 1, and col indexes PAGES directly.
	 */
	@Override
	public Fragment getFragment(int row, int col) {
		return PAGES.get(col);
	}

	@Override
	public Drawable getBackgroundForRow(int row) {
		return BACKGROUND_NONE;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getColumnCount(int rowNum) {
		return PAGES.size();
	}

	/**
	 * card must be a NotifiableFragment, or the cast throws ClassCastException.
	 */
	public void addPage(Fragment card) {
		PAGES.add((NotifiableFragment) card);
	}

	public void notifyLanguageUpdated(){
		Log.i("NOTIF_LANGUE", "result page");
		for (NotifiableFragment frag : PAGES){
			frag.notifyLanguageUpdated();
		}
	}
	
	public void enterAmbient(){
		for (NotifiableFragment frag : PAGES){
			frag.enterAmbient();
		}
	}

	public void exitAmbient(){
		for (NotifiableFragment frag : PAGES){
			frag.exitAmbient();
		}
	}

}
