/*
 * Stand-in for android.support.wearable.view.DelayedConfirmationView of the Wearable UI library
 * (not served by any registry here): an image with a countdown ring; start() runs the timer on a
 * Handler and calls onTimerFinished once the time has run out, reset() cancels it, a tap calls
 * onTimerSelected.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DelayedConfirmationView extends ImageView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable timeUp = this::timeUp;
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startedAt = -1;

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is always a white 4 dp stroke, and attrs reach only ImageView, so the library's
        // circle colour and width attributes set in a layout have no effect here.
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void start() {
        reset();
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(timeUp, totalTimeMs);
        invalidate();
    }

    public void reset() {
        handler.removeCallbacks(timeUp);
        startedAt = -1;
        invalidate();
    }

    private void timeUp() {
        startedAt = -1;
        invalidate();
        if (listener != null) {
            listener.onTimerFinished(this);
        }
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.onTimerSelected(this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startedAt < 0) {
            return;
        }
        float done = Math.min(1f, (SystemClock.uptimeMillis() - startedAt) / (float) Math.max(1, totalTimeMs));
        float inset = ring.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90, 360 * done, false, ring);
        postInvalidateOnAnimation();
    }
}
