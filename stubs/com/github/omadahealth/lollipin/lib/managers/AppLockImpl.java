// Stand-in for Lollipin's AppLockImpl (com.github.omadahealth.lollipin), which no registry serves:
// keeps the passcode (as a salted SHA-256 hash) and the lock settings in shared preferences, and
// shows the PIN screen when an activity resumes after the app has been away longer than the timeout.
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

public class AppLockImpl<T extends AppLockActivity> {

    public static final long DEFAULT_TIMEOUT_MILLIS = 10_000L;

    private static final String PREFS = "lollipin_app_lock";
    private static final String KEY_PASSCODE = "passcode";
    private static final String KEY_SALT = "salt";
    private static final String KEY_FINGERPRINT = "fingerprint";
    private static final String KEY_LAST_ACTIVE = "last_active";
    private static final String KEY_ONLY_BACKGROUND = "only_background_timeout";
    private static final String KEY_LOGO = "logo_id";

    protected static AppLockImpl mInstance;

    private final Context context;
    private final Class<T> activityClass;
    private final SharedPreferences preferences;
    private final Set<String> ignoredActivities = new HashSet<>();
    private boolean enabled;

    public AppLockImpl(Context context, Class<T> activityClass) {
        this.context = context.getApplicationContext();
        this.activityClass = activityClass;
        this.preferences = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns the lock off and forgets the passcode and the settings. */
    public void disableAndRemoveConfiguration() {
        preferences.edit().clear().apply();
        disable();
    }

    public void addIgnoredActivity(Class<?> clazz) {
        ignoredActivities.add(clazz.getName());
    }

    public boolean isIgnoredActivity(Activity activity) {
        return ignoredActivities.contains(activity.getClass().getName());
    }

    public void setLastActiveMillis() {
        preferences.edit().putLong(KEY_LAST_ACTIVE, System.currentTimeMillis()).apply();
    }

    public long getLastActiveMillis() {
        return preferences.getLong(KEY_LAST_ACTIVE, 0L);
    }

    public void setOnlyBackgroundTimeout(boolean onlyBackgroundTimeout) {
        preferences.edit().putBoolean(KEY_ONLY_BACKGROUND, onlyBackgroundTimeout).apply();
    }

    public boolean isOnlyBackgroundTimeout() {
        return preferences.getBoolean(KEY_ONLY_BACKGROUND, false);
    }

    public void setLogoId(int logoId) {
        preferences.edit().putInt(KEY_LOGO, logoId).apply();
    }

    public int getLogoId() {
        return preferences.getInt(KEY_LOGO, 0);
    }

    public boolean isFingerprintAuthEnabled() {
        return preferences.getBoolean(KEY_FINGERPRINT, false);
    }

    public void setFingerprintAuthEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_FINGERPRINT, enabled).apply();
    }

    public boolean isPasscodeSet() {
        return preferences.contains(KEY_PASSCODE);
    }

    /** A null passcode removes it. */
    public void setPasscode(String passcode) {
        if (passcode == null) {
            preferences.edit().remove(KEY_PASSCODE).remove(KEY_SALT).apply();
            return;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        preferences.edit().putString(KEY_SALT, saltText).putString(KEY_PASSCODE, hash(saltText, passcode)).apply();
    }

    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(KEY_PASSCODE, null);
        String salt = preferences.getString(KEY_SALT, "");
        return stored != null && passcode != null && stored.equals(hash(salt, passcode));
    }

    private static String hash(String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + passcode).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the PIN screen when the lock is on and the app was away longer than the timeout. */
    public void onActivityResumed(Activity activity) {
        if (!enabled || !isPasscodeSet() || isIgnoredActivity(activity) || activity instanceof AppLockActivity) {
            return;
        }
        long lastActive = getLastActiveMillis();
        // The timeout is fixed at ten seconds in this stub; Lollipin's lock lets the app set it.
        if (lastActive > 0 && System.currentTimeMillis() - lastActive > DEFAULT_TIMEOUT_MILLIS) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra(AppLockActivity.EXTRA_TYPE, AppLockActivity.UNLOCK_PIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Empty in this stub, so the last active time changes only when setLastActiveMillis is called;
     * Lollipin's own lock records that time here as activities pause.
     */
    public void onActivityPaused(Activity activity) {
    }
}
