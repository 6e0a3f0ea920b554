/*
 * Runs at process start: it stores itself in the static instance field, calls AppInitializer and
 * then AdsInitializer, and installs a StrictMode VM policy built with no settings.
 */
package com;

import android.app.Application;
import android.os.StrictMode;

import ads.AdsInitializer;

import startup.AppInitializer;

public class MyApplicationJava extends Application {
    public static MyApplicationJava instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        AppInitializer.initialize(this);
        AdsInitializer.initialize(getApplicationContext());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
