/*
 * Stand-in for android.support.wearable.view.DismissOverlayView of the Wearable UI library (not
 * served by any registry here): an overlay that, the first time only, shows a hint that a long
 * press leaves the screen; a tap hides it.
 */
package android.support.wearable.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {
    private static final String INTRO_SHOWN = "dismiss_overlay_intro_shown";

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView hint = new TextView(context);
        hint.setText("Long press to exit");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xCC000000);
        setOnClickListener(v -> setVisibility(GONE));
        setVisibility(GONE);
    }

    public void showIntroIfNecessary() {
        SharedPreferences prefs = getContext().getSharedPreferences(INTRO_SHOWN, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(INTRO_SHOWN, false)) {
            prefs.edit().putBoolean(INTRO_SHOWN, true).apply();
            setVisibility(VISIBLE);
        }
    }
}
