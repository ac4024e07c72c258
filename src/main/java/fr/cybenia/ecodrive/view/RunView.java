/*
 * Screen shown while a trip runs, with an acceleration level indicator and a stop button. setLevel
 * turns the level string into one of three icons and background drawable levels, and it remembers
 * that level. Entering ambient mode replaces the backgrounds with plain black, so exitAmbient must
 * reload them and reapply the stored level. Taps on stop go to the registered listener.
 */
package fr.cybenia.ecodrive.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
 * Class managing the running view
 */
@EViewGroup(R.layout.view_running)
public class RunView extends RelativeLayout {

    /**
     * Interface to notify events
     */
    public interface RunningViewListener {
        public void stopTouched();
    }

    private RunningViewListener mListener;
    /**
     * Last level applied, from 1 to 3. It stays 0 until setLevel receives a recognised value, and
     * exitAmbient reapplies it.
     */
    private int mLevel;
    @ViewById
    ImageView imageLevel;

    @ViewById
    ImageView stopTripImageView;

    @ViewById
    TextView stopTrip;

    /**
     * Constructors for android annotation
     * @param context
     */
    public RunView(Context context) {
        super(context);
    }
    public RunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Init of the view
     */
    @AfterViews
    public void init() {
        notifyLanguageUpdated();
    }

    /**
     * register the listener
     * @param listener
     */
    public void registerListener(RunningViewListener listener) {
        mListener = listener;
    }

    /**
     * Set the level of acceleration following accel average
     * @param level
     */
    public void setLevel(String level) {
        // "1" and "2" map to level 1, "3" to 2, and "4" and "5" to 3. Any other string changes
        // nothing, and a null level throws NullPointerException. For example, setLevel("4") shows
        // icon_level_3, sets the background drawable level to 3 and stores 3.
        if (level.equals("1") || level.equals("2")) {
            imageLevel.setImageResource(R.drawable.icon_level_1);
            // In ambient mode the background is the black ColorDrawable, so this level has no
            // visible effect until exitAmbient reapplies mLevel.
            Drawable backgroundImg =  imageLevel.getBackground();
            backgroundImg.setLevel(1);
            mLevel = 1;
        } else if (level.equals("3")) {
            imageLevel.setImageResource(R.drawable.icon_level_2);
            Drawable backgroundImg =  imageLevel.getBackground();
            backgroundImg.setLevel(2);
            mLevel = 2;
        } else if (level.equals("4") || level.equals("5")) {
            imageLevel.setImageResource(R.drawable.icon_level_3);
            Drawable backgroundImg =  imageLevel.getBackground();
            backgroundImg.setLevel(3);
            mLevel = 3;
        }

    }

    /**
     * Notify the change of translation
     */
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE", "running");
        TranslateBean translation = TranslateBean.get();
        ViewUtils.setText(stopTrip, translation!=null?translation.getStop():null, getResources().getString(R.string.stop));
    }

    /**
     * Adapt the view when we enter in ambient mode
     */
    public void enterAmbient() {
        // Replacing the backgrounds drops the drawable level, which is why mLevel is kept
        // separately.
        imageLevel.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));
        stopTripImageView.setBackground(new ColorDrawable(getResources().getColor(R.color.black)));
    }

    /**
     * Adapt the view when we exit ambient mode
     */
    public void exitAmbient() {
        imageLevel.setBackground(getResources().getDrawable(R.drawable.btn_level_background));
        stopTripImageView.setBackground(getResources().getDrawable(R.drawable.btn_start_other));
        // The level must be set on the freshly loaded background; for example, after setLevel("3")
        // it is set back to 2.
        Drawable backgroundImg =  imageLevel.getBackground();
        backgroundImg.setLevel(mLevel);
    }

    /**
     * Notified of click on button stop to stop the trip
     */
    @Click(R.id.stop_trip_touch)
    public void lastTripClicked() {
        // Taps are ignored until a listener is registered.
        if (mListener != null) {
            mListener.stopTouched();
        }
    }
}
