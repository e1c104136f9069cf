package com.dorbenor.android.views.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.dorbenor.android.repository.local.NfcHelper;
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper;
import com.dorbenor.android.utils.DorbenorLockManager;
import com.dorbenor.android.utils.UiUtilKt;
import com.dorbenor.android.views.camera.DorbenorCamera;
import com.dorbenor.shared.clients.extensions.ExceptionKt;

/**
 * Intermediate class to handle detected NFC tags.
 */
public class NfcHandlerActivity extends Activity {
	public static final String TAG = NfcHandlerActivity.class.getName();
	
	public static final String NOTIFY_NFC_DETECTED = NfcHandlerActivity.class.getPackage() + ".NFC_DETECTED";
	public static final String NFC_TAG = NfcHandlerActivity.class.getPackage() + ".NFC_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate keeps running after finish(), so the broadcast and camera launch below still
        // happen; this activity never shows any UI of its own.
        finish(); // Finishes the activity immediately.

        // Ignore launch intent if not logged in
        if (!DorbenorAccountHelper.INSTANCE.getAccountExists()) return;

        // Alert app about discovered tag
        if (getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
            Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NfcHelper.getInstance().registerDiscoveredTag(tag);
            notifyTagDetected(tag);
        }

        // If in the Settings app, don't launch Camera with NFC intent
        try {
            String topActivity = UiUtilKt.getTopActivityNameInStack(this);
            // The camera's own screen is let through by the first check even though its package is
            // barred; a null top activity also launches the camera.
            if (topActivity == null || topActivity.contains(".DorbenorCamera") || !isActivityBarred(topActivity)) {
                // Relaunch the camera so that it handles the NFC tag
                if (DorbenorLockManager.getInstance().isAppLockEnabled()) {
                    // Prevent App lock from capturing the camera.
                    DorbenorLockManager.getInstance().getAppLock().addIgnoredActivity(DorbenorCamera.class);
                }
                startCamera();
            }
        } catch (Exception e) {
            ExceptionKt.log(e);
            // Any failure while reading the activity stack falls back to launching the camera, as
            // if the check had passed.
            startCamera();
        }
    }

    public final void notifyTagDetected(Tag tag) {
	    Intent intent = new Intent(NOTIFY_NFC_DETECTED);
	    intent.putExtra(NFC_TAG, tag);
	    // Setting the package limits delivery to this app's own receivers.
	    intent.setPackage(getPackageName());
	    sendBroadcast(intent);
    }

    public final void startCamera() {
        Intent intent = DorbenorCamera.Companion.getIntent(this);
        // SINGLE_TOP hands the intent to a camera already on top instead of stacking a second
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public final boolean isActivityBarred(String topActivity) {
	    final String[] disallowedActivities = {
                "com.android.settings.Settings", // Settings main page
                DorbenorCamera.class.getPackage().getName(), // Any activity in this package
                "com.dorbenor.android.views.fileeebox.fileeescan", // Scan document pages
        };
        for (String activity : disallowedActivities) {
            // This is a prefix match, so the package entry bars every activity in that package.
            if (topActivity.startsWith(activity))
                return true;
        }
        return false;
    }

}
