/*
 * Starts Flurry Analytics with logging on when the process starts, using the key stored in
 * AdManager.
 */
package com.cyvelix.song.home;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initiate Flurry Analytics
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, AdManager.flurryApiKey);
    }
}
