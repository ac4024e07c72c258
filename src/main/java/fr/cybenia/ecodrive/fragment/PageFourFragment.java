/*
 * Displays the share of good and bad accelerations and brakings as paired progress bars with
 * percentage labels. setDatas turns raw counts into percentages held in fields. launchAnim then
 * drives a background loop that raises every bar by one point each 20 ms step until it reaches its
 * target. refresh draws the targets at once and resetProgress draws zeros. Every drawing call goes
 * through refreshContent, which runs on the UI thread. After injection, init sets localized
 * titles, zeroes the bars and adapts padding to round or square screens.
 */
package fr.cybenia.ecodrive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.bean.ResultDrive;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;
import fr.cybenia.ecodrive.utils.ShapeWear;
import fr.cybenia.ecodrive.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EFragment(R.layout.fragment_page_four)
public class PageFourFragment extends NotifiableFragment {

    public static String TAG = "PageFourFragment";

    /**
     * Targets in percent for each bar, written only by setDatas. Within a pair, good plus bad is
     * 100, or both are 0 when that pair had no events.
     */
    private int mAccGood;
    private int mAccBad;
    private int mBrakeGood;
    private int mBrakeBad;

    @ViewById
    LinearLayout pageFourContent;

    @ViewById
    View spaceAfterAccGood;

    @ViewById
    View spaceAccGood;

    @ViewById
    View spaceAfterAccBad;

    @ViewById
    View spaceAccBad;

    @ViewById
    View spaceAfterBrakeGood;

    @ViewById
    View spaceBrakeGood;

    @ViewById
    View spaceAfterBrakeBad;

    @ViewById
    View spaceBrakeBad;

    @ViewById
    TextView pageFourAnalysis;

    @ViewById
    TextView pageFourAccTitle;

    @ViewById
    TextView pageFourBrakeTitle;

    @ViewById
    ProgressBar progressBarAccGood;

    @ViewById
    ProgressBar progressBarAccBad;

    @ViewById
    ProgressBar progressBarBrakeGood;

    @ViewById
    ProgressBar progressBarBrakeBad;

    @ViewById
    TextView textViewAccGood;

    @ViewById
    TextView textViewAccBad;

    @ViewById
    TextView textViewBrakeGood;

    @ViewById
    TextView textViewBrakeBad;

    /**
     * Current animation step, counting from 0 up to 101; each bar shows the smaller of this and
     * its own target.
     */
    private int increment = 0;

    /**
     * Converts counts into percentages only; the bars change on the next launchAnim or refresh.
     */
    public void setDatas(ResultDrive acceleration, ResultDrive freinage) {
        int nbAccGood = acceleration.getBonne();
        int nbAccBad = acceleration.getMauvaise();
        int nbBrakeGood = freinage.getBonne();
        int nbBrakeBad = freinage.getMauvaise();

        int totalAcc = nbAccBad + nbAccGood;
        int totalBrake = nbBrakeBad + nbBrakeGood;


        if (totalAcc > 0) {
            // Integer division truncates the bad share and good takes the remainder, so a pair
            // always sums to 100. For example, 2 good and 1 bad give 1*100/3 = 33 bad and 67 good.
            mAccBad = nbAccBad * 100 / totalAcc;
            mAccGood = 100 - mAccBad;
        } else {
            // With no events, both bars stay empty rather than dividing by zero.
            mAccBad = 0;
            mAccGood = 0;
        }

        if (totalBrake > 0) {
            mBrakeBad = nbBrakeBad * 100 / totalBrake;
            mBrakeGood = 100 - mBrakeBad;
        } else {
            mBrakeBad = 0;
            mBrakeGood = 0;
        }

        Log.d(TAG, "setDatas");
    }

    /**
     * Restarts the animation from 0, stopping any loop still running; setDatas must have run first
     * or every bar animates to 0.
     */
    public void launchAnim() {
        // Cancels tasks queued or running under this id, with interruption allowed, before the
        // counter is reset to restart the count.
        BackgroundExecutor.cancelAll("increment_loop", true);
        increment = 0;
        incrementAndDisplay();
    }

    @Background(serial = "increment_loop", delay = 20, id = "increment_loop")
    public void incrementAndDisplay() {
        // Capping at the target makes smaller bars stop early while larger ones keep rising. At
        // step 40 with targets 67 and 33, the bars show 40 and 33.
        int accGood = (increment < mAccGood) ? increment : mAccGood;
        int accBad = (increment < mAccBad) ? increment : mAccBad;
        int brakeGood = (increment < mBrakeGood) ? increment : mBrakeGood;
        int brakeBad = (increment < mBrakeBad) ? increment : mBrakeBad;

        refreshContent(
                progressBarAccGood, progressBarAccBad, accGood, accBad,
                spaceAccGood, spaceAfterAccGood, spaceAccBad, spaceAfterAccBad,
                textViewAccGood, textViewAccBad
        );

        refreshContent(
                progressBarBrakeGood, progressBarBrakeBad, brakeGood, brakeBad,
                spaceBrakeGood, spaceAfterBrakeGood, spaceBrakeBad, spaceAfterBrakeBad,
                textViewBrakeGood, textViewBrakeBad
        );

        increment++;
        if (increment <= 100) {
            // This call goes through the annotation-generated override, so it is queued again on
            // the same serial 20 ms later rather than recursing on the stack. Steps 0 to 100 give
            // 101 frames, about two seconds.
            incrementAndDisplay();
        }
    }

    /**
     * Draws the stored targets at once, with no animation.
     */
    public void refresh() {
        refreshContent(
                progressBarAccGood, progressBarAccBad, mAccGood, mAccBad,
                spaceAccGood, spaceAfterAccGood, spaceAccBad, spaceAfterAccBad,
                textViewAccGood, textViewAccBad
        );

        refreshContent(
                progressBarBrakeGood, progressBarBrakeBad, mBrakeGood, mBrakeBad,
                spaceBrakeGood, spaceAfterBrakeGood, spaceBrakeBad, spaceAfterBrakeBad,
                textViewBrakeGood, textViewBrakeBad
        );
    }

    @AfterViews
    public void init() {
        Log.d(TAG, "init");
        notifyLanguageUpdated();
        resetProgress();
        updateFormDetection();
    }

    private void updateFormDetection() {
        // Adjust the layout to round or square screens.
        ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
            @Override
            public void shapeDetected(ShapeWear.ScreenShape screenShape) {
                Log.d(TAG, "shapeDetected isRound:" + screenShape);
                Log.d(TAG, "shapeDetected getShape:" + ShapeWear.getShape());
                if (screenShape == ShapeWear.ScreenShape.ROUND || screenShape == ShapeWear.ScreenShape.MOTO_ROUND) {
                    // Round screens get 25 px of top padding and a centered title.
                    pageFourAnalysis.setPadding(0, 25, 0, 0);
                    pageFourAnalysis.setGravity(Gravity.CENTER);
                    int height =  ShapeWear.getScreenHeightPX();
                    // Side padding is a tenth of the screen height, truncated: a 320 px tall
                    // screen gets 32 px on each side.
                    int padding = (int) (height * 0.1);
                    pageFourContent.setPadding(padding, 0, padding, 0);
                } else {
                    // Square screens left-align the title and clear any padding set by an earlier
                    // round detection.
                    pageFourAnalysis.setGravity(Gravity.LEFT);
                    pageFourContent.setPadding(0, 0, 0, 0);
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
     * Renders one good/bad pair. Both bars take the raw percentages, the spacer weights move each
     * label along its bar, and the labels show the numbers followed by a percent sign. The method
     * is posted to the UI thread, so the background loop can call it. Nothing is drawn while
     * either bar is still null.
     */
    @UiThread
    public void refreshContent(ProgressBar lProgressBarGood, ProgressBar lProgressBarBad, int good, int bad,
                               View spaceGood, View spaceAfterGood, View spaceBad, View spaceAfterBad,
                               TextView textViewGood, TextView textViewBad) {

        if (lProgressBarGood != null && lProgressBarBad != null) {

            lProgressBarGood.setProgress(good);
            lProgressBarBad.setProgress(bad);

            // The label position follows the progress, capped at 87%.
            int goodl = (good > 87) ? 87 : good;
            int badl = (bad > 87) ? 87 : bad;

            // Each spacer pair splits 100 units of weight between 100 minus the capped value and
            // the capped value. For example, good 95 is capped at 87, giving weights 13 and 87.
            spaceGood.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100 - goodl));
            spaceAfterGood.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, goodl));
            spaceBad.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100 - badl));
            spaceAfterBad.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, badl));

            textViewGood.setText(good + "%");
            textViewBad.setText(bad + "%");
        }
    }

    /**
     * Draws both pairs at 0 percent; init calls this before any animation.
     */
    public void resetProgress() {
        refreshContent(
                progressBarAccGood, progressBarAccBad, 0, 0,
                spaceAccGood, spaceAfterAccGood, spaceAccBad, spaceAfterAccBad,
                textViewAccGood, textViewAccBad
        );

        refreshContent(
                progressBarBrakeGood, progressBarBrakeBad, 0, 0,
                spaceBrakeGood, spaceAfterBrakeGood, spaceBrakeBad, spaceAfterBrakeBad,
                textViewBrakeGood, textViewBrakeBad
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "view created");
        // Draws whatever setDatas last stored; before any setDatas call, every target is 0.
        refresh();
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        Log.d(TAG, "on Inflate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE", "page 4");
        // getResources needs an attached fragment, so updates arriving while detached are dropped.
        if (!isAdded()) {
            return;
        }

        // Each label takes the translated text when a translation bean exists, and
        // ViewUtils.setText also receives the string resource as the alternative.
        TranslateBean translation = TranslateBean.get();

        String fromTrs = null;

        // Accelération
        if (translation != null) {
            fromTrs = translation.getAcceleration();
        }
        ViewUtils.setText(pageFourAccTitle, fromTrs, getResources().getString(R.string.result_accelerate));


        // Frein
        fromTrs = null;
        if (translation != null) {
            fromTrs = translation.getBrake();
        }
        ViewUtils.setText(pageFourBrakeTitle, fromTrs, getResources().getString(R.string.result_brake));

        // Analyse
        fromTrs = null;
        if (translation != null) {
            fromTrs = translation.getAnalysis();
        }
        ViewUtils.setText(pageFourAnalysis, fromTrs, getResources().getString(R.string.result_analyse));
    }

    @Override
    public void enterAmbient() {

    }

    @Override
    public void exitAmbient() {

    }
}
