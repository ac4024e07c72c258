/*
 * Application subclass whose onCreate only runs the framework's default setup.
 */
package fr.cybenia.ecodrive;

import android.app.Application;

public class EcoDriveApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
