/*
 * Abstract Fragment base that makes every page handle translation updates and entering or leaving
 * ambient mode.
 */
package fr.cybenia.ecodrive.fragment.base;

import android.app.Fragment;

/**
 *  Class overriding Fragment adding 3 methods
 */
public abstract class NotifiableFragment extends Fragment {

    public abstract void notifyLanguageUpdated();

    public abstract void enterAmbient();

    public abstract void exitAmbient();

}
