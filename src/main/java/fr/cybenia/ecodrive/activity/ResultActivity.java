/*
 * Shows a finished trip's results as five swipeable pages filled from the LastTripResult in the
 * intent, beside a clock refreshed about every second. The phone can start a new run from this
 * screen. init builds the Wearable API client, restarts the clock chain and gives each page
 * fragment its part of the result, then starts or resets page animations whenever the pager
 * settles. While resumed, a receiver waits for the phone's go-run message to open RunningActivity
 * for a result. onActivityResult turns the returned code into a stop message, nothing, or a new
 * results screen.
 */
package fr.cybenia.ecodrive.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import fr.cybenia.ecodrive.Constants;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.activity.base.BaseWearableActivity;
import fr.cybenia.ecodrive.adapter.ResultPagerAdapter;
import fr.cybenia.ecodrive.bean.ConduiteResult;
import fr.cybenia.ecodrive.bean.LastTripResult;
import fr.cybenia.ecodrive.fragment.PageFiveFragment;
import fr.cybenia.ecodrive.fragment.PageFiveFragment_;
import fr.cybenia.ecodrive.fragment.PageFourFragment;
import fr.cybenia.ecodrive.fragment.PageFourFragment_;
import fr.cybenia.ecodrive.fragment.PageOneFragment;
import fr.cybenia.ecodrive.fragment.PageOneFragment_;
import fr.cybenia.ecodrive.fragment.PageThreeFragment;
import fr.cybenia.ecodrive.fragment.PageThreeFragment_;
import fr.cybenia.ecodrive.fragment.PageTwoFragment;
import fr.cybenia.ecodrive.fragment.PageTwoFragment_;
import fr.cybenia.ecodrive.utils.DateUtils;
import fr.cybenia.ecodrive.utils.ShapeWear;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_result)
public class ResultActivity extends BaseWearableActivity {

    private static String TAG = "ResultAct";

    /**
     * Injected from the intent extra named EXTRA_RESULT; init reads its getters without a null
     * check, so every launch must supply it, as onActivityResult does below.
     */
    @Extra(ResultActivity.EXTRA_RESULT)
    LastTripResult result;

    @ViewById
    GridViewPager pager;
    @ViewById
    DotsPageIndicator indicator;
    @ViewById
    TextView resultClockTime;

    public static final String EXTRA_RESULT = "fr.cybenia.ecodrive.result.extra";
    ResultPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this screen shown in the watch's ambient mode, which is what makes onEnterAmbient
        // and onExitAmbient get called.
        setAmbientEnabled();
    }


    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Tells the pages to switch to their ambient look, hides the page dots and paints the
        // pager's container black; onExitAmbient reverses all three, restoring blue_dark.
        adapter.enterAmbient();
        indicator.setVisibility(View.INVISIBLE);
        ((View) pager.getParent()).setBackgroundColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        adapter.exitAmbient();
        indicator.setVisibility(View.VISIBLE);
        ((View) pager.getParent()).setBackgroundColor(getResources().getColor(R.color.blue_dark));
    }

    /**
     * The client built in init registers this activity for these callbacks; connecting, suspension
     * and failure are all ignored here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @AfterViews
    public void init() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
        // Cancelling any pending tick before starting a new one keeps a single clock chain alive;
        // onResume repeats this pair, so without the cancel each pass would add another chain.
        BackgroundExecutor.cancelAll("resultClockUpdater", true);
        updateClock();
        adapter = new ResultPagerAdapter(this, getFragmentManager());
        // Each page is the underscored subclass of its fragment, given its data before being
        // added; the instanceof checks below test for these underscored types.
        PageOneFragment f1 = new PageOneFragment_();
        f1.setDatas(result.getScore(), result.getVille(), result.getNiveauPollution());
        adapter.addPage(f1);
        PageTwoFragment f2 = new PageTwoFragment_();
        f2.setDatas(result.getCo2(), result.getConsoMoyenne());
        adapter.addPage(f2);
        PageThreeFragment f3 = new PageThreeFragment_();
        ConduiteResult conduite = result.getConduite();
        f3.setDatas(conduite);
        adapter.addPage(f3);
        PageFourFragment f4 = new PageFourFragment_();
        f4.setDatas(result.getAcceleration(), result.getFreinage());
        adapter.addPage(f4);
        PageFiveFragment f5 = new PageFiveFragment_();
        // The fifth page gets no trip data.
        adapter.addPage(f5);
        indicator.setPager(pager);
        pager.setAdapter(adapter);
        // Registered on the indicator, which setPager tied to the pager and which passes the
        // pager's page events on to this listener.
        indicator.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {

            }

            @Override
            public void onPageSelected(int row, int column) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acting only once scrolling is idle means each page reacts once per landing, not
                // on every frame of a swipe; rows come from y and columns from x of the current
                // position.
                if (state == GridViewPager.SCROLL_STATE_IDLE) {
                    Point curPos = pager.getCurrentItem();
                    Fragment f = adapter.getFragment(curPos.y, curPos.x);
                    // Landing on page four starts its animation, cancels the pending delay of page
                    // five one column right, and resets page three one column left, so a page left
                    // behind starts from reset when reached again.
                    if (f instanceof PageFourFragment_) {
                        PageFourFragment pageFour = (PageFourFragment) f;
                        pageFour.launchAnim();

                        Fragment fNext = adapter.getFragment(curPos.y, curPos.x + 1);
                        if (fNext instanceof PageFiveFragment_) {
                            ((PageFiveFragment) fNext).cancelDelay();
                        }
                        Fragment fPrev = adapter.getFragment(curPos.y, curPos.x - 1);
                        if(fPrev instanceof PageThreeFragment_)
                            ((PageThreeFragment) fPrev).resetProgress();
                    } else if (f instanceof PageFiveFragment_) {
                        ((PageFiveFragment) f).launchDelay();

                        // Reaching page five starts its delay, then resets page four one column to
                        // the left.
                        Fragment fPrev = adapter.getFragment(curPos.y, curPos.x - 1);
                        if(fPrev instanceof PageFourFragment_)
                            ((PageFourFragment) fPrev).resetProgress();
                    } else if (f instanceof PageThreeFragment_) {
                        // Page three animates and resets page four to its right; page two only
                        // resets page three, and page one triggers nothing.
                        PageThreeFragment pageThree = (PageThreeFragment) f;
                        pageThree.launchAnim();

                        Fragment fNext = adapter.getFragment(curPos.y, curPos.x + 1);
                        if(fNext instanceof PageFourFragment_)
                            ((PageFourFragment) fNext).resetProgress();
                    } else if (f instanceof PageTwoFragment_) {
                        Fragment fNext = adapter.getFragment(curPos.y, curPos.x + 1);
                        if(fNext instanceof PageThreeFragment_)
                            ((PageThreeFragment) fNext).resetProgress();
                    }
                }
            }
        });
        updateFormDetection();
    }

    /**
     * Both ShapeWear listeners are registered before initShapeWear so they are in place when
     * detection reports; round and MOTO_ROUND screens center the clock, any other shape aligns it
     * right.
     */
    private void updateFormDetection() {
        ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
            @Override
            public void shapeDetected(ShapeWear.ScreenShape screenShape) {
                Log.d(TAG, "shapeDetected isRound:" + screenShape);
                Log.d(TAG, "shapeDetected getShape:" + ShapeWear.getShape());
                if(screenShape == ShapeWear.ScreenShape.ROUND || screenShape == ShapeWear.ScreenShape.MOTO_ROUND)
                    resultClockTime.setGravity(Gravity.CENTER);
                else
                    resultClockTime.setGravity(Gravity.RIGHT);
            }
        });
        // The size callback is only logged.
        ShapeWear.setOnSizeChangeListener(new ShapeWear.OnSizeChangeListener() {
            @Override
            public void sizeDetected(int windowWidth, int windowHeight) {
                Log.d(TAG, "sizeDetected w:" + windowWidth + ", h:" + windowHeight);
            }
        });
        ShapeWear.initShapeWear(this);
    }

    /**
     * This and updateDisplayedClock call each other, giving a tick about once per second until it
     * is cancelled by the "resultClockUpdater" id.
     */
    @Background(delay = 1000, id = "resultClockUpdater")
    public void updateClockLoop() {
        updateClock();
    }

    /**
     * Formats the current local time through DateUtils and hands it on; this runs from the
     * background tick as well as from the UI thread, which is why the display step is a UiThread
     * method.
     */
    public void updateClock() {
        Calendar calNow = new GregorianCalendar();
        String time = DateUtils.getTimeFromCalendar(calNow);
        updateDisplayedClock(time);
    }

    /**
     * REUSE runs the body at once when already on the UI thread, as from init and onResume, and
     * posts it there otherwise, as from the background tick.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void updateDisplayedClock(String timeDisplayed) {
        resultClockTime.setText(timeDisplayed);
        // Scheduling the next tick only after the text is set keeps one tick pending per chain.
        updateClockLoop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is registered on every resume and dropped in onPause, so phone messages
        // are handled only while this screen is in front; any message other than go-run is just
        // logged.
        registerMessageReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("message");
                displayMessage(msg);

                if (msg.equals(Constants.S_T_W_GO_RUN)) {
                    startTrip();
                }
            }
        });

        BackgroundExecutor.cancelAll("resultClockUpdater", true);
        updateClock();
    }

    private void startTrip() {
        Intent intent = new Intent(this, RunningActivity_.class);
        // Request code 1 is what onActivityResult compares against the returned code:
        // RunningActivity finishes with 0x01 after a confirmed stop, 42 on give-up, and 0 when the
        // phone sends the last run.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Equal codes mean finish was chosen on the run opened from here.
        if (requestCode == resultCode) {
            sendMessage(Constants.W_T_S_STOP_RUN);
        } else if (resultCode != 42) {
            // The phone ended the run: a completed trip replaces this screen, parsed as the home does.
            String msg = data.getStringExtra("msg");
            // Drops the last-run prefix and the final character, leaving the JSON body for Gson; a
            // message of prefix, 20 body characters and one trailing character keeps exactly those
            // 20.
            msg = msg.substring(Constants.S_T_W_LAST_RUN.length(), msg.length() - 1);
            LastTripResult bean = new Gson().fromJson(msg, LastTripResult.class);
            // An incomplete trip leaves this screen as it is.
            if (bean.isCompleted()) {
                Intent intent = new Intent(this, ResultActivity_.class);
                intent.putExtra(EXTRA_RESULT, bean);
                startActivity(intent);
                // Finishing removes the old results so back does not return to them.
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterMessageReceiver();
    }

    @UiThread
    public void displayMessage(String msg) {
        Log.i(TAG, "message " + msg);
    }

    @Override
    public void notifyLanguageUpdated() {
        adapter.notifyLanguageUpdated();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending tick, interrupting it if it is running, so the chain stops with the
        // screen.
        BackgroundExecutor.cancelAll("resultClockUpdater", true);
        super.onDestroy();
    }
}
