package fr.cybenia.ecodrive.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Finds the shape and size of the watch screen and reports them once to the listeners the screens
 * set.
 */
public final class ShapeWear {

    public enum ScreenShape {ROUND, MOTO_ROUND, RECTANGLE}

    public interface OnShapeChangeListener {
        void shapeDetected(ScreenShape screenShape);
    }

    public interface OnSizeChangeListener {
        void sizeDetected(int width, int height);
    }

    private static OnShapeChangeListener shapeListener;
    private static OnSizeChangeListener sizeListener;
    /**
     * RECTANGLE and height 0 until initShapeWear runs. The state is static, so the last activity
     * to call it wins.
     */
    private static ScreenShape shape = ScreenShape.RECTANGLE;
    private static int screenHeightPX;

    public static void setOnShapeChangeListener(OnShapeChangeListener listener) {
        shapeListener = listener;
    }

    public static void setOnSizeChangeListener(OnSizeChangeListener listener) {
        sizeListener = listener;
    }

    /**
     * Reads the screen of the activity: round when its configuration says so, MOTO_ROUND when that
     * round screen is cut flat at the bottom (shown area lower than wide), RECTANGLE otherwise.
     */
    public static void initShapeWear(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Configuration configuration = activity.getResources().getConfiguration();
        // The height is kept for getScreenHeightPX; the width is only reported to the size
        // listener.
        screenHeightPX = metrics.heightPixels;
        if (!configuration.isScreenRound()) {
            shape = ScreenShape.RECTANGLE;
        } else if (metrics.heightPixels < metrics.widthPixels) {
            shape = ScreenShape.MOTO_ROUND;
        } else {
            shape = ScreenShape.ROUND;
        }
        // Size is reported before shape.
        if (sizeListener != null) {
            sizeListener.sizeDetected(metrics.widthPixels, metrics.heightPixels);
        }
        if (shapeListener != null) {
            shapeListener.shapeDetected(shape);
        }
        // Each screen sets its listeners again before it calls this, so none outlives its screen.
        shapeListener = null;
        // Both listeners are cleared even when one was never set, so each screen gets exactly one
        // report per call.
        sizeListener = null;
    }

    public static ScreenShape getShape() {
        return shape;
    }

    public static int getScreenHeightPX() {
        return screenHeightPX;
    }
}
