package fr.cybenia.ecodrive.utils;

import android.widget.TextView;

/**
 * Picks the text the phone translated, or the bundled string when there is none.
 */
public final class ViewUtils {

    public static void setText(TextView view, String translated, String fallback) {
        view.setText(getString(translated, fallback));
    }

    public static String getString(String translated, String fallback) {
        // Null or empty falls back; a string of only spaces counts as translated.
        return (translated != null && !translated.isEmpty()) ? translated : fallback;
    }
}
