/*
 * Robolectric tests on a 320 by 320 dp screen that pin down rules the watch screens follow, using
 * the helpers statically imported from WatchJobsTest. Each test starts from pair(), and the JSON
 * given to phone(...) is the message the screens react to. The result and running tests drive real
 * activities, while the background and last-trip tests call ResultBackground and Gson directly.
 */
package fr.cybenia.ecodrive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;

import fr.cybenia.ecodrive.activity.MainActivity_;
import fr.cybenia.ecodrive.activity.ResultActivity_;
import fr.cybenia.ecodrive.activity.RunningActivity_;
import fr.cybenia.ecodrive.bean.LastTripResult;
import fr.cybenia.ecodrive.bean.enums.ResultBackground;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static fr.cybenia.ecodrive.WatchJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the watch jobs rest on: background fallbacks, a complete last trip, the percentages of
 * result pages 3 and 4, the running screen's level icons, the order of the etatRun answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class WatchRulesTest {

    @Before
    public void pairPhone() {
        // Runs before every test, so each test starts from the same paired state whatever the
        // order.
        pair();
    }

    @Test
    public void unknownCityKeepsLevelButUnknownLevelFallsToFirstGeneric() {
        // The chosen generic constant is one below the level string, so "3" on a city that is not
        // known gives GENERIC_LEVEL_2 and the level survives the fallback.
        assertEquals(ResultBackground.GENERIC_LEVEL_2, ResultBackground.getFromNameAndLevel("XYZ", "3"));
        // Even with "PAR", the city used throughout these tests, level "6" ends at
        // GENERIC_LEVEL_0, so the city does not rescue an unknown level.
        assertEquals(ResultBackground.GENERIC_LEVEL_0, ResultBackground.getFromNameAndLevel("PAR", "6"));
    }

    @Test
    public void lastTripIsIncompleteWhenAValueIsEmptyNegativeOrMissing() {
        // The template has three holes: the co2 string, an optional acceleration member with its
        // trailing comma, and freinage's mauvaise count. The first call fills all three validly,
        // and each later call spoils exactly one of them (empty co2, mauvaise -1, or acceleration
        // left out).
        String full = "{\"ville\":\"PAR\",\"niveauPollution\":\"3\",\"co2\":\"%s\",\"consoMoyenne\":\"5.1\","
                + "\"conduite\":{\"pourcBonneConduite\":6},%s\"freinage\":{\"bonne\":3,\"mauvaise\":%d}}";
        String acceleration = "\"acceleration\":{\"bonne\":4},";
        assertTrue(parse(String.format(full, "120", acceleration, 2)).isCompleted());
        assertFalse(parse(String.format(full, "", acceleration, 2)).isCompleted());
        assertFalse(parse(String.format(full, "120", acceleration, -1)).isCompleted());
        assertFalse(parse(String.format(full, "120", "", 2)).isCompleted());
    }

    /**
     * Gson fills fields by member name and leaves members absent from the JSON at their defaults,
     * which is how the missing-acceleration case is built.
     */
    static LastTripResult parse(String json) {
        return new Gson().fromJson(json, LastTripResult.class);
    }

    @Test
    public void pageThreeRoundsEachShareDownAndPageFourGivesGoodTheRest() throws Exception {
        // Conduite is 1/1/1, so each share is 33.3, shown as 33, 33, 33 (summing to 99).
        // Acceleration is 2 good and 1 bad: bad rounds down to 33 and good takes the rest, 100 -
        // 33 = 67. Freinage has no events and must give 0 and 0 despite the zero total.
        Intent intent = new Intent(app, ResultActivity_.class).putExtra(
                ResultActivity_.EXTRA_RESULT, parse("{\"ville\":\"PAR\",\"niveauPollution\":\"1\","
                        + "\"conduite\":{\"pourcBonneConduite\":1,\"pourcMoyenneConduite\":1,\"pourcMauvaiseConduite\":1},"
                        + "\"acceleration\":{\"bonne\":2,\"mauvaise\":1},\"freinage\":{\"bonne\":0,\"mauvaise\":0}}"));
        Activity result = open(intent).get();
        // Index 2 is the third page and index 3 below is the fourth.
        swipe(result, 2, () -> donuts(result).equals(List.of(33, 33, 33)));
        assertEquals(List.of(33, 33, 33), donuts(result));
        swipe(result, 3, () -> bars(result).equals(List.of(67, 33, 0, 0)));
        assertEquals(List.of(67, 33, 0, 0), bars(result));
    }

    @Test
    public void runningLevelsTwoFourFiveShowIconsOneThreeThreeOthersNothing() throws Exception {
        ActivityController<MainActivity_> home = home();
        phone(GO);
        Activity run = open(startedBy(home)).get();
        ImageView level = run.findViewById(R.id.image_level);
        phone("{\"niveauPollutionFromPhone\":2}");
        // Level 2 maps to icon_level_1 and to background level 1.
        assertEquals(R.drawable.icon_level_1, resId(level.getDrawable()));
        assertEquals(1, level.getBackground().getLevel());
        phone("{\"niveauPollutionFromPhone\":4}");
        assertEquals(R.drawable.icon_level_3, resId(level.getDrawable()));
        // Level 0 changes nothing, so the level-4 icon and background level 3 stay.
        phone("{\"niveauPollutionFromPhone\":0}");
        assertEquals(R.drawable.icon_level_3, resId(level.getDrawable()));
        assertEquals(3, level.getBackground().getLevel());
    }

    @Test
    public void etatRunMinusOneIsNotLoggedBeforeOneStartsTheRun() throws Exception {
        MainActivity_ home = home().get();
        phone("{\"etatRunFromPhone\":-1}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_no_device).getVisibility());
        assertEquals("Log in on your phone", text(home, R.id.home_no_device_text));
        // getNextStartedActivity takes intents off Robolectric's queue, so the check after etatRun
        // 1 sees only what that message started.
        assertNull(shadowOf(home).getNextStartedActivity());
        phone("{\"etatRunFromPhone\":1}");
        assertEquals(RunningActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
