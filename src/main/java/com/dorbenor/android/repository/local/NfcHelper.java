/*
 * Keeps one shared NfcHelper, created lazily under a lock, that holds the most recently reported
 * NFC Tag; each registration replaces the previous tag.
 */
package com.dorbenor.android.repository.local;

import android.nfc.Tag;

public class NfcHelper {

    public Tag tagLastDetected;

    public static NfcHelper mNfcHelper;
    public final String TAG = NfcHelper.class.getName();
    public static final Object lock = new Object();


    public static NfcHelper getInstance() {
        synchronized (lock) {
            if (mNfcHelper == null) {
                mNfcHelper = new NfcHelper();
            }
        }
        return mNfcHelper;
    }

    public void registerDiscoveredTag(Tag tag) {
        tagLastDetected = tag;
    }

}
