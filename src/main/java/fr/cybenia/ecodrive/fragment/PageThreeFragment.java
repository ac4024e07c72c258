/*
 * Shows the share of good, average and bad driving as three donut gauges, in that order. setDatas
 * converts counts into percentages held in fields. launchAnim runs a background loop that raises
 * each gauge by one point every 20 ms until it reaches its target, and refreshContent posts each
 * draw to the UI thread. After injection, init sets localized labels and adjusts the analysis
 * title for round or square screens.
 */
package fr.cybenia.ecodrive.fragment;

import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.bean.ConduiteResult;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;
import fr.cybenia.ecodrive.utils.ShapeWear;
import fr.cybenia.ecodrive.utils.ViewUtils;
import fr.cybenia.ecodrive.view.DonutProgress;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_page_three)
public class PageThreeFragment extends NotifiableFragment {

    public static String TAG = "PageThreeFragment";

    @ViewById
    DonutProgress donutProgress1;

    @ViewById
    DonutProgress donutProgress2;

    @ViewById
    DonutProgress donutProgress3;

    @ViewById
    TextView pageThreeAnalysis;

    @ViewById
    TextView pageThreeGoodText;
    @ViewById
    TextView pageThreeMiddleText;
    @ViewById
    TextView pageThreeBadText;

    /**
     * Targets in percent, written only by setDatas.
     */
    private int mGood, mMiddle, mBad;
    /**
     * Animation step, from 0 to 101; each gauge shows the smaller of this and its target.
     */
    private int increment = 0;

    public void setDatas(ConduiteResult conduite) {
        int nbBad = conduite.getMauvaiseConduite();
        int nbGood = conduite.getBonneConduite();
        int nbMiddle = conduite.getMoyenneConduite();

        int total = nbBad + nbMiddle + nbGood;
        if (total > 0) {
            // Each share is truncated on its own, so the three may sum to less than 100. With a
            // count of 1 for each kind, every share is 100/3 = 33, for a total of 99.
            mGood = nbGood * 100 / total;
            mMiddle = nbMiddle * 100 / total;
            mBad = nbBad * 100 / total;
        } else {
            // With no counts, all gauges stay empty instead of dividing by zero.
            mGood = 0;
            mMiddle = 0;
            mBad = 0;
        }
        Log.d(TAG, "setDatas");
    }

    @AfterViews
    public void init() {
        notifyLanguageUpdated();
        Log.d(TAG, "init");
        updateFormDetection();
    }

    private void updateFormDetection() {
        // Adjust the layout to round or square screens.
        ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
            @Override
            public void shapeDetected(ShapeWear.ScreenShape screenShape) {
                Log.d(TAG, "shapeDetected isRound:" + screenShape);
                Log.d(TAG, "shapeDetected getShape:" + ShapeWear.getShape());
                // Round screens give the title 25 px of top padding and center it; square ones
                // left-align it.
                if (screenShape == ShapeWear.ScreenShape.ROUND || screenShape == ShapeWear.ScreenShape.MOTO_ROUND) {
                    pageThreeAnalysis.setPadding(0, 25, 0, 0);
                    pageThreeAnalysis.setGravity(Gravity.CENTER);
                } else {
                    pageThreeAnalysis.setGravity(Gravity.LEFT);
                }
            }
        });
        ShapeWear.setOnSizeChangeListener(new ShapeWear.OnSizeChangeListener() {
            @Override
            public void sizeDetected(int w, int h) {
                Log.d(TAG, "sizeDetected w:" + w + ", h:" + h);
            }
        });
        // Detection runs against the hosting activity with the listeners above already registered.
        ShapeWear.initShapeWear(this.getActivity());
    }

    /**
     * Restarts from 0. Uses the same id and serial queue as the fourth page, so starting either
     * animation stops any loop still running on that queue.
     */
    public void launchAnim() {
        BackgroundExecutor.cancelAll("increment_loop", true);
        increment = 0;
        incrementAndDisplay();
    }

    @Background(serial = "increment_loop", delay = 20, id = "increment_loop")
    public void incrementAndDisplay() {
        // Capping keeps a finished gauge still while larger ones keep rising. At step 50 with
        // targets 60, 30 and 10, the gauges show 50, 30 and 10.
        int bad = (increment < mBad) ? increment : mBad;
        int middle = (increment < mMiddle) ? increment : mMiddle;
        int good = (increment < mGood) ? increment : mGood;

        refreshContent(donutProgress1, good);
        refreshContent(donutProgress2, middle);
        refreshContent(donutProgress3, bad);

        increment++;
        if (increment <= 100) {
            // This call goes through the annotation-generated override, so the next step is queued
            // on the serial 20 ms later. The 101 steps from 0 to 100 take about two seconds.
            incrementAndDisplay();
        }
    }

    /**
     * Draws all three gauges at 0 without touching the stored targets.
     */
    public void resetProgress() {
        refreshContent(donutProgress1, 0);
        refreshContent(donutProgress2, 0);
        refreshContent(donutProgress3, 0);
    }

    @UiThread
    public void refreshContent(DonutProgress donutProgress, int progress) {
        if (donutProgress != null) {
            donutProgress.setProgress(progress);
        }
    }

    @Override
    public void notifyLanguageUpdated() {
        // getResources needs an attached fragment, so updates arriving while detached are dropped
        // before any logging.
        if (!isAdded()) {
            return;
        }
        Log.i("NOTIF_LANGUE","page 3");
        // A missing translation bean leaves each label's translated text null; ViewUtils.setText
        // also receives the string resource as the alternative.
        TranslateBean translation = TranslateBean.get();

        String fromTrs = null;

        // Analyse
        if (translation != null) {
            fromTrs = translation.getAnalysis();
        }
        ViewUtils.setText(pageThreeAnalysis, fromTrs, getResources().getString(R.string.result_analyse));

        // good drive
        fromTrs = null;
        if (translation != null) {
            fromTrs = translation.getGoodDrive();
        }
        ViewUtils.setText(pageThreeGoodText, fromTrs, getResources().getString(R.string.result_good));

        // middle drive
        fromTrs = null;
        if (translation != null) {
            fromTrs = translation.getAverageDrive();
        }
        ViewUtils.setText(pageThreeMiddleText, fromTrs, getResources().getString(R.string.result_middle));

        // bad drive
        fromTrs = null;
        if (translation != null) {
            fromTrs = translation.getBadDrive();
        }
        ViewUtils.setText(pageThreeBadText, fromTrs, getResources().getString(R.string.result_bad));
    }

    @Override
    public void enterAmbient() {

    }

    @Override
    public void exitAmbient() {

    }
}
