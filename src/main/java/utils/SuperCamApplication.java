/*
 * Keeps the running Application and its application Context in static fields, set in onCreate
 * before the base class's onCreate runs.
 */
package utils;

import android.app.Application;
import android.content.Context;

public class SuperCamApplication extends Application {

    public static SuperCamApplication instance;
    public static Context context;

    @Override
    public void onCreate() throws IllegalStateException {
        instance = this;
        context = getApplicationContext();
        super.onCreate();
    }
}
