/*
 * Hands the Application object to ContextProvider and a static instance field in onCreate, which
 * runs before any activity starts.
 */
package com.raltelio.algorithm;

import android.app.Application;

public class MyAlgorithmApp extends Application {
    public static MyAlgorithmApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextProvider.initial(this);
        instance = this;
    }

    public static MyAlgorithmApp getInstance(){
        return instance;
    }
}
