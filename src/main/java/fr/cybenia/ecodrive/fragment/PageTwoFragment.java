/*
 * Wear page showing a CO2 figure and an average consumption figure under two translated titles. A
 * caller passes the values through setDatas before the view is built. Once AndroidAnnotations
 * binds the views, init fills the titles and then the values. Later language changes redo only the
 * titles.
 */
package fr.cybenia.ecodrive.fragment;

import android.util.Log;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;
import fr.cybenia.ecodrive.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Class managing the second page for the wear
 */
@EFragment(R.layout.fragment_page_two)
public class PageTwoFragment extends NotifiableFragment {

    /**
     * These hold the values from setDatas until init copies them into the text views; they are not
     * pushed to the views when changed after that.
     */
    private String mCO2;
    private String mConso;
    public static String TAG = "PageTwoFragment";

    @ViewById
    TextView pageTwoCo;

    @ViewById
    TextView pageTwoCoTitle;

    @ViewById
    TextView pageTwoConso;

    @ViewById
    TextView pageTwoConsoTitle;



    /**
     * set datas in the fragment
     * @param co2
     * @param conso
     */
    public PageTwoFragment setDatas(String co2, String conso) {
        mCO2 = co2;
        mConso = conso;
        Log.d(TAG, "setDatas");
        // Returns the fragment itself, so creating it and calling setDatas can be chained.
        return this;
    }

    /**
     * init view
     */
    @AfterViews
    public void init() {
        Log.d(TAG, "init");
        notifyLanguageUpdated();
        refreshContent();
    }

    /**
     * notify the translation update
     */
    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE", "page 2");
        // getResources() needs the fragment attached to an activity, so a notification that
        // arrives while it is detached is ignored.
        if (isAdded()) {
            TranslateBean translation = TranslateBean.get();
            ViewUtils.setText(pageTwoCoTitle, translation!=null?translation.getCo2():null, getResources().getString(R.string.result_co2));
            ViewUtils.setText(pageTwoConsoTitle, translation!=null?translation.getAverageCons():null, getResources().getString(R.string.result_conso));
        }
    }

    /**
     * refresh datas
     */
    private void refreshContent() {
        pageTwoCo.setText(mCO2);
        pageTwoConso.setText(mConso);
    }

    /**
     * Nothing on this page changes in ambient mode.
     */
    @Override
    public void enterAmbient() {

    }

    @Override
    public void exitAmbient() {

    }
}
