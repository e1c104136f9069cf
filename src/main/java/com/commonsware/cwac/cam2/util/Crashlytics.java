/*
 * Turns logging calls into events posted on the default EventBus, so any registered subscriber
 * decides what to do with crashes, messages and key-value properties. Nothing is stored in this
 * class. setString and setInt share PropertyEvent, whose value is typed as Object.
 */
package com.commonsware.cwac.cam2.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class Crashlytics {
    public static void logException(Throwable e) {
        EventBus.getDefault().post(new CrashEvent(e));
    }

    public static void log(String message) {
        EventBus.getDefault().post(new MessageEvent(message));
    }

    public static void setString(String key, String value) {
        EventBus.getDefault().post(new PropertyEvent(key, value));
    }

    public static void setInt(String key, Integer value) {
        EventBus.getDefault().post(new PropertyEvent(key, value));
    }

    public static class CrashEvent {
        public final Throwable exception;

        public CrashEvent(Throwable throwable) {
            // Only non-null throwables go to logcat. This happens during construction, before the
            // event is posted to subscribers.
            if (throwable != null)
            Log.e("CameraCrashEvent", "Exception in camera processing", throwable);
            this.exception = throwable;
        }
    }

    public static class PropertyEvent {
        public final String key;
        public final Object value;

        public PropertyEvent(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    public static class MessageEvent {
        public final String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }
}
