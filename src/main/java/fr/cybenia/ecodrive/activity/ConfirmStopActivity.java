/*
 * Watch screen that asks whether to resume or finish a run. Each button stores a result code and
 * then leaves through onBackPressed, so whoever started this screen receives that code. Once the
 * views are injected, button labels are filled from the loaded translations, and padding is set to
 * fit the detected screen shape.
 */
package fr.cybenia.ecodrive.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.activity.base.BaseWearableActivity;
import fr.cybenia.ecodrive.bean.TranslateBean;
import fr.cybenia.ecodrive.utils.ShapeWear;
import fr.cybenia.ecodrive.utils.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_confirm_stop)
public class ConfirmStopActivity extends BaseWearableActivity {

	private static String TAG = "ConfirmStopAct";

	/**
	 * These connection callbacks are empty because this screen sends and receives no messages.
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

	@ViewById
	Button resumeBtn;
	@ViewById
	Button finishBtn;
	@ViewById
	FrameLayout confirmRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAmbientEnabled();
	}

	@Click(R.id.resume_btn)
	public void resumeClicked() {
		// The result must be set before onBackPressed finishes the activity, or the caller would
		// not get it. Resume answers 0 and finish answers 1.
		setResult(0);
		onBackPressed();
	}

	@Click(R.id.finish_btn)
	public void finishClicked() {
		setResult(1);
		onBackPressed();
	}

	@AfterViews
	public void init() {
		notifyLanguageUpdated();

		updateFormDetection();
	}

	/**
	 * Both listeners are registered before initShapeWear runs, so they are in place when detection
	 * reports the shape and size.
	 */
	private void updateFormDetection() {
		ShapeWear.setOnShapeChangeListener(new ShapeWear.OnShapeChangeListener() {
			@Override
			public void shapeDetected(ShapeWear.ScreenShape screenShape) {
				Log.d(TAG, "shapeDetected isRound:" + screenShape);
				Log.d(TAG, "shapeDetected getShape:" + ShapeWear.getShape());
				// Only ROUND gets the inset. Every other shape, MOTO_ROUND included, resets the
				// padding to zero.
				if (screenShape == ShapeWear.ScreenShape.ROUND) {
					int screenHeight = ShapeWear.getScreenHeightPX();
					// The inset is 15% of the screen height, truncated. For example, a 320 px
					// screen gives 48 px on each side.
					int padding = (int) (screenHeight * (0.15));
					Log.d(TAG, "padding:" + padding);
                    confirmRoot.setPadding(padding, padding, padding, padding);
				} else {
					Log.d(TAG, "padding:" + 0);
                    confirmRoot.setPadding(0, 0, 0, 0);
				}
			}
		});
		ShapeWear.setOnSizeChangeListener(new ShapeWear.OnSizeChangeListener() {
			@Override
			public void sizeDetected(int w, int h) {
				Log.d(TAG, "sizeDetected w:" + w + ", h:" + h);
			}
		});
		ShapeWear.initShapeWear(this);
	}

	@Override
	public void notifyLanguageUpdated() {
		Log.i("NOTIF_LANGUE", "confirm");
		TranslateBean tb = TranslateBean.get();
		// Each label receives the translated text, or null when no TranslateBean is loaded,
		// together with the bundled string resource.
		ViewUtils.setText(resumeBtn, tb!=null?tb.getResume():null, getResources().getString(R.string.resume));
		ViewUtils.setText(finishBtn, tb!=null?tb.getClose():null, getResources().getString(R.string.finish));
	}
}
