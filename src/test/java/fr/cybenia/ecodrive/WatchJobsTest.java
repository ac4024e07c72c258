/*
 * Plays a user on the watch app through Robolectric. Screens are opened from the intents other
 * screens start, phone messages are injected with PhoneSide.sendToWatch, and what the watch sends
 * back is read with sent. Each test first pairs PhoneSide afresh, resetting the static app field
 * that all the static helpers share. startedBy, back and finishRun model the for-result flow
 * between home or result, the running screen and the confirm screen, pausing and resuming callers
 * as Android would. Three kinds of time are used: idle runs what is already due on the main
 * looper, idleFor advances the virtual clock for delayed steps, and await gives background threads
 * real time, polling for up to eight seconds.
 */
package fr.cybenia.ecodrive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.view.GridViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PhoneSide;

import fr.cybenia.ecodrive.activity.ConfirmStopActivity_;
import fr.cybenia.ecodrive.activity.MainActivity_;
import fr.cybenia.ecodrive.activity.ResultActivity_;
import fr.cybenia.ecodrive.activity.RunningActivity_;
import fr.cybenia.ecodrive.service.LanguageService_;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch app's jobs, run as a user runs them: from the launcher, the phone played
 * through PhoneSide, taps on the views, swipes on the pager, time on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class WatchJobsTest {

    /**
     * This phone message makes a foreground home or result screen start the running screen for a
     * result.
     */
    static final String GO = "{\"goRunFromPhone\":\"goRunFromPhone\"}";
    /**
     * A complete last-trip payload. The result tests check its score 7, co2 120 and conso 5.1, and
     * expect donuts 60, 30, 10 and bars 80, 20, 60, 40. These match each count's share of its
     * group; for example, 4 of 4 + 1 is 80%.
     */
    static final String LAST = "{\"lastRunFromPhone\":{\"ville\":\"PAR\",\"niveauPollution\":\"3\",\"co2\":\"120\","
            + "\"consoMoyenne\":\"5.1\",\"score\":\"7\",\"conduite\":{\"pourcBonneConduite\":6,"
            + "\"pourcMoyenneConduite\":3,\"pourcMauvaiseConduite\":1},\"acceleration\":{\"bonne\":4,\"mauvaise\":1},"
            + "\"freinage\":{\"bonne\":3,\"mauvaise\":2}}}";

    /**
     * Static so the static helpers can use it; pair resets it before each test.
     */
    static Application app;

    @Before
    public void pairPhone() {
        pair();
    }

    static void pair() {
        app = RuntimeEnvironment.getApplication();
        // Drops any pairing left by an earlier test before pairing the phone anew.
        PhoneSide.unpair();
        PhoneSide.pair(app, "phone", "Phone");
    }

    // --- playing the user, the phone and Android ---

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // Looks up the activity class named by the intent and runs it through setup, so it is
        // created, started and resumed with that intent. The cast is unchecked because the class
        // is found by name.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    static ActivityController<Activity> launcher() throws Exception {
        // The package's launch intent, which opens the splash.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The home as the splash opens it, once the phone said the user is logged in and idle. */
    static ActivityController<MainActivity_> home() throws Exception {
        Activity splash = launcher().get();
        // The splash starts home without asking for a result, and opening home runs its start-up
        // requests.
        ActivityController<MainActivity_> home = open(shadowOf(splash).getNextStartedActivity());
        // The phone reports state 0. sent then empties the queue of what the splash and home sent,
        // so a test's own sent call sees only its own messages.
        phone("{\"etatRunFromPhone\":0}");
        sent();
        return home;
    }

    /** What the screen started for a result; the screen goes to the background. */
    static Intent startedBy(ActivityController<? extends Activity> screen) {
        Intent intent = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Robolectric also records a for-result start in the plain queue. Taking it from there
        // keeps later getNextStartedActivity checks from seeing it again.
        shadowOf(screen.get()).getNextStartedActivity();
        screen.pause();
        return intent;
    }

    /** The started screen finished: its caller gets the result, comes back and runs. */
    static void back(ActivityController<? extends Activity> caller, Intent started, Activity done) {
        assertTrue(done.isFinishing());
        // Delivers the finished screen's result code and data to the caller's onActivityResult, as
        // Android does before resuming it.
        shadowOf(caller.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        caller.resume();
        // Runs what the caller posted to the main looper while resuming.
        idle();
    }

    /**
     * The user chooses "finish" on the confirm screen the run opened: the run closes over its
     * caller, and is destroyed once the caller runs again.
     */
    static void finishRun(ActivityController<? extends Activity> caller, Intent runIntent, ActivityController<Activity> run)
            throws Exception {
        Intent confirmIntent = startedBy(run);
        assertEquals(ConfirmStopActivity_.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = open(confirmIntent).get();
        // Finishing on the confirm screen returns a result that finishes the run in turn, which
        // back then asserts.
        confirm.findViewById(R.id.finish_btn).performClick();
        back(run, confirmIntent, confirm);
        // The run, resumed by the confirm result, pauses again as it closes over its caller.
        run.pause();
        back(caller, runIntent, run.get());
        // Robolectric does not destroy a finished activity on its own, so the controller does it
        // here.
        run.stop().destroy();
    }

    static ActivityController<ResultActivity_> result(ActivityController<MainActivity_> home) throws Exception {
        // With home in the foreground, the last-trip payload makes it start the result screen
        // without asking for a result.
        phone(LAST);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        return open(intent);
    }

    static void phone(String message) {
        // The message goes out as bytes in the platform's default charset on the receive path.
        // Idling lets the app handle it on the main thread.
        PhoneSide.sendToWatch(app, Constants.MESSAGE_RECEIVED_PATH, message.getBytes());
        idle();
    }

    /** What the watch sent to the phone since the last call, sorted. */
    static List<String> sent() throws InterruptedException {
        List<String> all = new ArrayList<>();
        MessageEvent event;
        // Waits 500 ms for a first message and 150 ms for each further one. An empty list
        // therefore costs half a second, and collection stops at the first quiet gap.
        while ((event = PhoneSide.nextSentByWatch(all.isEmpty() ? 500 : 150)) != null) {
            all.add(new String(event.getData()));
        }
        // The list is sorted because nothing here fixes the order of near-simultaneous sends.
        Collections.sort(all);
        return all;
    }

    /** Android runs the IntentService the app started last, on its own thread. */
    static void runLanguageService() {
        // Keeps only the last started service intent; earlier ones are dropped without being run.
        Intent intent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            intent = next;
        }
        LanguageService_ service = Robolectric.buildService(LanguageService_.class, intent).create().startCommand(0, 1).get();
        // An IntentService handles intents on its own looper, read here from its private field.
        // Idling that looper runs onHandleIntent, and the main idle then runs what it posted.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real time for the app's background tasks (and what they post to the screen), until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 80 rounds of 100 ms, eight seconds in all. It returns without failing, so
        // callers check the condition again afterwards.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** Whether the cleared clock shows the time again within a tick or so. */
    static boolean ticks(Activity screen, int id) throws InterruptedException {
        TextView clock = screen.findViewById(id);
        // Clearing the text first proves that the clock rewrote it rather than kept an old value.
        clock.setText("");
        await(() -> clock.length() > 0);
        // Two digits, a colon and two digits, for example 09:05.
        return clock.getText().toString().matches("\\d\\d:\\d\\d");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int resId(android.graphics.drawable.Drawable drawable) {
        // Returns the resource the drawable was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int color(View view) {
        // Fails with a ClassCastException unless the background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    // --- the jobs ---

    @Test
    public void launchAsksTranslationsThenOpensHome() throws Exception {
        Activity splash = launcher().get();
        // The splash asks the phone only for translations.
        assertEquals(List.of("traduction"), sent());
        assertEquals(MainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Two seconds of virtual time pass; the splash starts no second screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeTicksAndAsksStateOnResumeAndReload() throws Exception {
        Activity splash = launcher().get();
        // Drains the splash's message before home opens.
        sent();
        ActivityController<MainActivity_> home = open(shadowOf(splash).getNextStartedActivity());
        // Home asks for the run state and for translations when it opens.
        assertEquals(List.of("etatRun", "traduction"), sent());
        assertTrue(ticks(home.get(), R.id.clock_time));

        home.get().findViewById(R.id.reload).performClick();
        // Reload repeats both requests.
        assertEquals(List.of("etatRun", "traduction"), sent());
        phone("{\"etatRunFromPhone\":0}");
        // State 0 from the phone hides the no-device panel.
        assertEquals(View.GONE, home.get().findViewById(R.id.home_no_device).getVisibility());

        home.pause().resume();
        // Resuming repeats both requests once more.
        assertEquals(List.of("etatRun", "traduction"), sent());
    }

    @Test
    public void startTripOpensRunningOrSaysNotConnected() throws Exception {
        ActivityController<MainActivity_> home = home();
        home.get().findViewById(R.id.launch_trip).performClick();
        // The button only asks the phone; the running screen opens once GO arrives.
        assertEquals(List.of("goRun"), sent());
        phone(GO);
        assertEquals(RunningActivity_.class.getName(),
                shadowOf(home.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // This time no GO comes back. The panel appears only after real time has passed, so await
        // polls for it.
        home.get().findViewById(R.id.launch_trip).performClick();
        View panel = home.get().findViewById(R.id.home_no_device);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("No phone connected", text(home.get(), R.id.home_no_device_text));
    }

    @Test
    public void runningShowsLevelAndClosesOnLastRunOrGiveUp() throws Exception {
        ActivityController<MainActivity_> home = home();
        phone(GO);
        Intent runIntent = startedBy(home);
        Activity run = open(runIntent).get();
        // The running screen asks for the pollution level as it opens.
        assertEquals(List.of("pollutionLevel"), sent());
        assertTrue(text(run, R.id.clock_time).matches("\\d\\d:\\d\\d"));
        phone("{\"niveauPollutionFromPhone\":3}");
        ImageView level = run.findViewById(R.id.image_level);
        assertEquals(R.drawable.icon_level_2, resId(level.getDrawable()));
        assertEquals(2, level.getBackground().getLevel());

        // A last-trip payload during a run finishes the run. back hands its result to home, which
        // then opens the result screen.
        phone(LAST);
        back(home, runIntent, run);
        assertEquals(ResultActivity_.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        phone(GO);
        runIntent = startedBy(home);
        run = open(runIntent).get();
        // Giving up also finishes the run, but home then opens no result screen.
        phone("{\"giveUpRunFromPhone\":true}");
        back(home, runIntent, run);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void stopFromWatchResumesOrFinishes() throws Exception {
        ActivityController<MainActivity_> home = home();
        phone(GO);
        Intent runIntent = startedBy(home);
        ActivityController<Activity> run = open(runIntent);
        // Drains the pollution request the run sent when it opened.
        sent();
        run.get().findViewById(R.id.stop_trip_touch).performClick();
        Intent confirmIntent = startedBy(run);
        assertEquals(ConfirmStopActivity_.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = open(confirmIntent).get();
        // Resume closes the confirm screen with a result that leaves the run open.
        confirm.findViewById(R.id.resume_btn).performClick();
        back(run, confirmIntent, confirm);
        assertFalse(run.get().isFinishing());

        // An overlay click is followed by a touch near the top centre of the 320-pixel screen and
        // a second of virtual time. The run must still finish normally afterwards.
        run.get().findViewById(R.id.dismiss_overlay).performClick();
        long now = SystemClock.uptimeMillis();
        run.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishRun(home, runIntent, run);
        // Finishing from the watch tells the phone with stopRun.
        assertTrue(sent().contains("stopRun"));
        // Home's clock runs again after home resumed.
        assertTrue(ticks(home.get(), R.id.clock_time));
    }

    @Test
    public void lastTripOpensResultOrSaysNoLastRun() throws Exception {
        ActivityController<MainActivity_> home = home();
        home.get().findViewById(R.id.last_trip).performClick();
        // The button asks for the last run; the result screen opens only once the payload arrives.
        assertEquals(List.of("lastRun"), sent());
        phone(LAST);
        Intent result = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ResultActivity_.class.getName(), result.getComponent().getClassName());

        home.get().findViewById(R.id.last_trip).performClick();
        // A payload holding only ville and co2 opens nothing, and a toast is shown instead.
        phone("{\"lastRunFromPhone\":{\"ville\":\"PAR\",\"co2\":\"120\"}}");
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        assertEquals("No last trip", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultShowsFivePagesThenCloses() throws Exception {
        ActivityController<ResultActivity_> resultC = result(home());
        Activity result = resultC.get();
        assertEquals("7", text(result, R.id.page_one_score));
        assertEquals(R.drawable.ville_paris_03, resId(((ImageView) result.findViewById(R.id.page_one_background_image)).getDrawable()));
        assertEquals("120", text(result, R.id.page_two_co));
        assertEquals("5.1", text(result, R.id.page_two_conso));
        assertTrue(text(result, R.id.result_clock_time).matches("\\d\\d:\\d\\d"));

        // Column 2 holds the donuts. They animate, so the swipe waits until they reach their final
        // values.
        swipe(result, 2, () -> donuts(result).equals(List.of(60, 30, 10)));
        assertEquals(List.of(60, 30, 10), donuts(result));
        swipe(result, 3, () -> bars(result).equals(List.of(80, 20, 60, 40)));
        assertEquals(List.of(80, 20, 60, 40), bars(result));
        // The good-acceleration label shows the same 80 as its bar.
        assertEquals("80%", text(result, R.id.textViewAccGood));

        // A run opened from here and finished from the watch: the phone is told, the result comes back.
        phone(GO);
        // The result screen also opens a run for a result when GO arrives.
        Intent runIntent = startedBy(resultC);
        assertEquals(RunningActivity_.class.getName(), runIntent.getComponent().getClassName());
        ActivityController<Activity> run = open(runIntent);
        run.get().findViewById(R.id.stop_trip_touch).performClick();
        finishRun(resultC, runIntent, run);
        assertTrue(sent().contains("stopRun"));
        // The result screen's clock runs again after the run closed over it.
        assertTrue(ticks(result, R.id.result_clock_time));
        // The next run is ended by the phone: the new trip's result takes this screen's place.
        phone(GO);
        runIntent = startedBy(resultC);
        assertEquals(RunningActivity_.class.getName(), runIntent.getComponent().getClassName());
        // Nothing is left in the plain queue because startedBy already took its copy of the
        // for-result start.
        assertNull(shadowOf(result).getNextStartedActivity());
        Activity run2 = open(runIntent).get();
        // The same payload with the score changed to 9, sent while the run is open.
        phone(LAST.replace("\"score\":\"7\"", "\"score\":\"9\""));
        back(resultC, runIntent, run2);
        // The old result screen finishes and starts a newer one in its place.
        assertTrue(result.isFinishing());
        Activity newer = open(shadowOf(result).getNextStartedActivity()).get();
        assertEquals("9", text(newer, R.id.page_one_score));
        // Column 4 is the last page. The screen then stays open until five seconds of virtual time
        // have passed, and only then finishes.
        swipe(newer, 4, () -> true);
        assertFalse(newer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(newer.isFinishing());
    }

    /** The user swipes to a column of the result pager; its page settles, then animates until done. */
    static void swipe(Activity result, int column, BooleanSupplier done) throws InterruptedException {
        ((GridViewPager) result.findViewById(R.id.pager)).setCurrentItem(0, column);
        idle();
        await(done);
    }

    static List<Integer> donuts(Activity result) {
        List<Integer> all = new ArrayList<>();
        for (int id : new int[]{R.id.donut_progress1, R.id.donut_progress2, R.id.donut_progress3}) {
            // The value is read from the view's private progress field.
            all.add((Integer) ReflectionHelpers.getField(result.findViewById(id), "progress"));
        }
        return all;
    }

    static List<Integer> bars(Activity result) {
        List<Integer> all = new ArrayList<>();
        for (int id : new int[]{R.id.progressBarAccGood, R.id.progressBarAccBad, R.id.progressBarBrakeGood, R.id.progressBarBrakeBad}) {
            all.add(((ProgressBar) result.findViewById(id)).getProgress());
        }
        return all;
    }

    @Test
    public void translationsRelabelWithFallbacks() throws Exception {
        Activity home = home().get();
        // Only WATCH_LAUNCH is translated.
        phone("{\"traduction\":{\"WATCH_LAUNCH\":\"Go\"}}");
        // The labels change only once LanguageService_ has run on the translations.
        runLanguageService();
        assertEquals("Go", text(home, R.id.launch_trip_text));
        // An untranslated key keeps the default English label.
        assertEquals("Last trip", text(home, R.id.last_trip_text));
    }

    @Test
    public void ambientTurnsScreensBlackAndBack() throws Exception {
        ActivityController<MainActivity_> homeC = home();
        MainActivity_ home = homeC.get();
        home.systemSetAmbient(true);
        // Ambient mode turns the home root opaque black and swaps the button background.
        assertEquals(0xFF000000, color(home.findViewById(R.id.main_root)));
        assertEquals(R.drawable.btn_inactive_background, resId(home.findViewById(R.id.last_trip_back).getBackground()));
        home.systemSetAmbient(false);
        // Leaving ambient mode restores the active button background.
        assertEquals(R.drawable.btn_start, resId(home.findViewById(R.id.last_trip_back).getBackground()));

        ActivityController<ResultActivity_> resultC = result(homeC);
        ResultActivity_ result = resultC.get();
        result.systemSetAmbient(true);
        // In ambient mode the result screen hides its indicator and background image; the image
        // comes back on leaving.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.page_one_background_image).getVisibility());
        result.systemSetAmbient(false);
        assertEquals(View.VISIBLE, result.findViewById(R.id.page_one_background_image).getVisibility());

        phone(GO);
        RunningActivity_ run = (RunningActivity_) open(startedBy(resultC)).get();
        phone("{\"niveauPollutionFromPhone\":5}");
        run.systemSetAmbient(true);
        // The level image turns black in ambient mode. On leaving, its drawable level returns to
        // the value it showed for phone level 5.
        assertEquals(0xFF000000, color(run.findViewById(R.id.image_level)));
        run.systemSetAmbient(false);
        assertEquals(3, run.findViewById(R.id.image_level).getBackground().getLevel());
        // The stop button shows its btn_start_other background after ambient mode ends.
        assertEquals(R.drawable.btn_start_other, resId(run.findViewById(R.id.stop_trip_image_view).getBackground()));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-round")
    public void roundScreensCentreAndPad() throws Exception {
        ActivityController<MainActivity_> home = home();
        // On a round screen the home logo is hidden and the texts are centred.
        assertEquals(View.GONE, home.get().findViewById(R.id.home_logo).getVisibility());
        assertEquals(Gravity.CENTER, ((TextView) home.get().findViewById(R.id.clock_time)).getGravity());
        assertEquals(Gravity.CENTER, ((TextView) home.get().findViewById(R.id.home_app_name)).getGravity());

        ActivityController<ResultActivity_> resultC = result(home);
        Activity result = resultC.get();
        swipe(result, 2, () -> true);
        // The result pages centre their clock and analysis texts on a round screen.
        assertEquals(Gravity.CENTER, ((TextView) result.findViewById(R.id.result_clock_time)).getGravity());
        assertEquals(Gravity.CENTER, ((TextView) result.findViewById(R.id.page_three_analysis)).getGravity());
        assertEquals(Gravity.CENTER, ((TextView) result.findViewById(R.id.page_four_analysis)).getGravity());

        phone(GO);
        ActivityController<Activity> run = open(startedBy(resultC));
        run.get().findViewById(R.id.stop_trip_touch).performClick();
        Activity confirm = open(startedBy(run)).get();
        // The confirm screen the stop touch opens is padded at the top on a round screen.
        assertEquals(48, confirm.findViewById(R.id.confirm_root).getPaddingTop());
    }
}
