/*
 * Draws a percentage ring that fits the smaller side of the view and is centred in the larger one.
 * setProgress only stores the value and asks for a redraw; onDraw derives stroke width, text size
 * and the ring's bounds from the current size on every pass, so nothing goes stale when the view
 * is resized.
 */
package fr.cybenia.ecodrive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: an arc of progress * 360 / 100 degrees in the colour given by
 * android:color, over a grey ring, with the number in the middle.
 */
public class DonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one-attribute array makes android:color index 0; without it the arc is green.
        // recycle hands the TypedArray back once the colour is read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        arcPaint.setColor(a.getColor(0, Color.GREEN));
        a.recycle();
        ringPaint.setColor(Color.DKGRAY);
        ringPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A stroke is centred on its path, so insetting the bounds by half a stroke keeps the ring
        // inside the square: for 200 by 100, size is 100, stroke 10, bounds 5..95.
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 4);
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        // The offset centres that square in the longer side: for 200 by 100 it moves 50 right,
        // giving 55..145 across and 5..95 down.
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(bounds, ringPaint);
        // Starting at -90 degrees puts zero at the top; the sweep runs clockwise, so 25 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, arcPaint);
        canvas.drawText(progress + "%", bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
