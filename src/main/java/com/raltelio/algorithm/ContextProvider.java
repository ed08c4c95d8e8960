/*
 * Stores a Context in a static field through initial and hands it back from getContext; it is null
 * until initial runs.
 */
package com.raltelio.algorithm;

import android.content.Context;

public class ContextProvider {
    static Context ApplicationContext;
    private static final String TAG = "Algorithm->ContextProvider";

    public static void initial(Context context){
        ApplicationContext = context;
    }

    public static Context getContext(){
        return ApplicationContext;
    }

}
