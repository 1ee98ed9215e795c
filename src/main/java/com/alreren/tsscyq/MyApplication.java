package com.alreren.tsscyq;

import android.app.Application;

/**
 * The application; instance gives the app context to code that has none.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
