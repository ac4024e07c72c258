/*
 * Watch home screen with two buttons, one for the last trip and one to start a trip. Button labels
 * come from the shared TranslateBean, with bundled string resources passed alongside. Ambient mode
 * swaps both button backgrounds, and taps are forwarded to the one registered listener.
 */
package fr.cybenia.ecodrive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Class managing the home view on the wear
 */
@EViewGroup(R.layout.view_home)
public class HomeView extends RelativeLayout {
    /**
     * Interface to notify the correct event
     */
    public interface HomeViewListener {
        public void lastTripTouched();
        public void launchTripTouched();
    }

    /**
     * Single listener: registering again replaces it, and while it is null taps are ignored.
     */
    private HomeViewListener mListener;

    @ViewById
    ImageView lastTripBack;

    @ViewById
    TextView lastTripText;

    @ViewById
    ImageView launchTripBack;

    @ViewById
    TextView launchTripText;

    //Constructors for Android Annotation
    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void init() {
        notifyLanguageUpdated();
    }

    /**
     * notify language changes
     */
    public void notifyLanguageUpdated() {
            Log.i("NOTIF_LANGUE", "homeView");
            // TranslateBean.get() is checked for null, so the view can be built before any
            // translation exists.
            TranslateBean translation = TranslateBean.get();
            ViewUtils.setText(lastTripText, translation!=null?translation.getLastRun():null, getResources().getString(R.string.last_trip));
            ViewUtils.setText(launchTripText,  translation!=null?translation.getLaunch():null, getResources().getString(R.string.start));
    }

    /**
     * Register a listenet
     * @param listener
     */
    public void registerListener(HomeViewListener listener) {
        mListener = listener;
    }

    /**
     * Call when we enter ambient mode then we change backgrounds to the inactive one
     */
    public void enterAmbient() {
        lastTripBack.setBackground(getResources().getDrawable(R.drawable.btn_inactive_background));
        launchTripBack.setBackground(getResources().getDrawable(R.drawable.btn_inactive_background));
    }

    /**
     * call when we exit ambient mode
     */
    public void exitAmbient() {
        // Leaving ambient mode restores a different drawable for each button, so the two
        // backgrounds are not interchangeable.
        lastTripBack.setBackground(getResources().getDrawable(R.drawable.btn_start));
        launchTripBack.setBackground(getResources().getDrawable(R.drawable.btn_start_other));
    }

    /**
     * Clicks are bound to the last_trip and launch_trip ids, not to the image or text fields
     * above.
     */
    @Click(R.id.last_trip)
    public void lastTripClicked() {
        if (mListener != null) {
            mListener.lastTripTouched();
        }
    }

    @Click(R.id.launch_trip)
    public void launchTripClicked() {
        if (mListener != null) {
            mListener.launchTripTouched();
        }
    }
}
