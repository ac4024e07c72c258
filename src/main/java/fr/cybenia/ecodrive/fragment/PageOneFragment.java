/*
 * Shows the trip score over a background image chosen from the city and pollution values. setDatas
 * only stores the three strings and returns the fragment for chaining. They reach the screen when
 * init runs after view injection, so a later setDatas call leaves the views unchanged. Ambient
 * mode hides the background image.
 */
package fr.cybenia.ecodrive.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;
import fr.cybenia.ecodrive.bean.enums.ResultBackground;
import fr.cybenia.ecodrive.fragment.base.NotifiableFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_page_one)
public class PageOneFragment extends NotifiableFragment {

    public static String TAG = "PageOneFragment";

    @ViewById
    TextView pageOneScore;

    @ViewById
    ImageView pageOneBackgroundImage;

    private String mScore, mVille, mPollution;

    public PageOneFragment setDatas(String score, String ville, String pollution) {
        mScore = score;
        mVille = ville;
        mPollution = pollution;
        Log.d(TAG, "setDatas");
        return this;
    }

    @AfterViews
    public void init() {
        Log.d(TAG, "init");
        refreshContent();
    }

    private void refreshContent() {
        pageOneScore.setText(mScore);
        // ResultBackground picks the image from the stored city and pollution strings.
        ResultBackground res = ResultBackground.getFromNameAndLevel(mVille, mPollution);
        pageOneBackgroundImage.setImageResource(res.getmBackground());
    }

    @Override
    public void notifyLanguageUpdated() {
        Log.i("NOTIF_LANGUE","page 1");
    }

    @Override
    public void enterAmbient() {
        // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift.
        pageOneBackgroundImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void exitAmbient() {
        pageOneBackgroundImage.setVisibility(View.VISIBLE);
    }
}
