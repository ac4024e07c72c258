/*
 * Runs the watch app from its manifest launcher through to the home screen, with one phone paired,
 * and prints what the watch sends and shows. Robolectric does not launch activities an activity
 * starts, so the test builds each one itself: the splash from the launcher intent, then the home
 * activity from the intent the splash started after two seconds of main-looper time. Between
 * steps, printSent drains the messages the watch sent. Last comes one phone message, and print
 * walks the home view tree.
 */
package fr.cybenia.ecodrive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PhoneSide;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the watch app under Robolectric (the Android host) from the launcher activity its manifest
 * names, with a phone paired through the Wearable stand-in, and prints what the home screen shows.
 * Run: mvn -q test -Dtest=WatchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class WatchApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any earlier pairing is dropped first, so the watch sees exactly one phone, node "phone"
        // named "Phone".
        PhoneSide.unpair();
        PhoneSide.pair(app, "phone", "Phone");

        // The launch intent names the activity the manifest marks as launcher; the class is loaded
        // by that name, so changing the launcher needs no change here.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Drains what the splash sent while being created, started and resumed.
        printSent();

        // Moves the main looper's clock two seconds so delayed tasks the splash posted run; one of
        // them starts the activity read back next.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup().get();
        printSent();

        // Delivered on the path the watch listens on, as if the phone had sent it; idling the main
        // looper then runs the handling posted there.
        PhoneSide.sendToWatch(app, Constants.MESSAGE_RECEIVED_PATH, "{\"etatRunFromPhone\":0}".getBytes());
        ShadowLooper.idleMainLooper();
        System.out.println("home screen (" + main.getClass().getSimpleName() + "):");
        print(main.getWindow().getDecorView(), "  ");
    }

    /**
     * Reads sent messages until nextSentByWatch gives null for the 500 it is passed, so messages
     * still arriving late in that window are printed too.
     */
    private static void printSent() throws InterruptedException {
        MessageEvent sent;
        while ((sent = PhoneSide.nextSentByWatch(500)) != null) {
            System.out.println("watch -> phone: " + new String(sent.getData()));
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Views without an id print empty brackets, since getResourceEntryName needs a real
            // resource id.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + "[" + name + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list of visible texts in
                // layout order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
