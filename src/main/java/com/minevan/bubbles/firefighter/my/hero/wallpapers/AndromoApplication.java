package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Application;

/**
 * The app's Application; holds the running instance for code without a context of its own.
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
