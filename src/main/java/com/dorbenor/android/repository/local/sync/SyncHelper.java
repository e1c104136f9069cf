/*
 * Static wrappers that drive Android's ContentResolver sync for one account and the content
 * authority read from a string resource. Setup marks the account syncable, turns on automatic and
 * periodic sync, starts the SyncRepoObserver and asks for an immediate full sync. Removal stops
 * the observer first, then undoes the periodic sync and the syncable flag. The "immediately"
 * requests clear the "PrefSyncFailed" preference and send manual, expedited extras, and the full
 * requests also drop the stored last-sync date so the next sync has no stored starting date. Most
 * methods catch and log any exception instead of passing it to the caller.
 */
package com.dorbenor.android.repository.local.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.core.helpers.SharedPreferenceHelper;
import com.dorbenor.android.repository.local.authentication.AccountManagerHelper;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.shared.clients.data.repository.SyncRepoObserver;
import com.dorbenor.shared.clients.extensions.ExceptionKt;
import com.dorbenor.sync.helpers.AndroidSyncInfoProvider;

import java.util.Date;

import javax.validation.constraints.NotNull;

public class SyncHelper {

    public static void createSyncAccountSettings(Account account) {
        try {
            ExceptionKt.log("SyncHelper: create local dorbenor account to sync");
            //Set account to sync
            ContentResolver.setIsSyncable(account, ResourceHelper.get(R.string.contentAuthorityName), 1);
            ContentResolver.setSyncAutomatically(account, ResourceHelper.get(R.string.contentAuthorityName), true);
            int interval = 2 * 60 * 60; //2 hours in seconds
            // The empty Bundle matters: periodic syncs are keyed by account, authority and extras,
            // so removeSync must pass an equal empty Bundle to remove this one.
            ContentResolver.addPeriodicSync(account, ResourceHelper.get(R.string.contentAuthorityName), new Bundle(), interval);

            // Runs only if every step above succeeded; a failure earlier skips both starting the
            // observer and the first full sync.
            SyncHelper.initObserver();
            SyncHelper.requestFullSyncImmediately(account);
        } catch (Exception e) {
            ExceptionKt.log(e);
        }
    }

    public static void removeSync(Account account) {
        ExceptionKt.log("SyncHelper: removeSync from account");
        try {
            // If stopping the observer throws, neither ContentResolver call below runs.
            SyncHelper.stopObserver();
            //Stop periodic sync
            ContentResolver.removePeriodicSync(account, ResourceHelper.get(R.string.contentAuthorityName), new Bundle());
            //Set account not to sync
            ContentResolver.setIsSyncable(account, ResourceHelper.get(R.string.contentAuthorityName), 0);
        } catch (Exception e) {
            ExceptionKt.log(e);
        }
    }

    public static void requestSync() {
        ExceptionKt.log("SyncHelper - Request sync");
        try {
            Account account = AccountManagerHelper.INSTANCE.getDorbenorTypeAccount();
            if (account != null) {
                // Unlike requestSyncImmediately, this sets neither the manual nor the expedited
                // extra.
                ContentResolver.requestSync(account, ResourceHelper.get(R.string.contentAuthorityName), new Bundle());
            } else {
                // A missing account is logged as an exception and no sync is requested.
                ExceptionKt.log(new IllegalArgumentException("Dorbenor Account was null when requesting a sync."));
            }
        } catch (Exception e) {
            ExceptionKt.log(e);
        }
    }

    public static void requestSyncImmediately() {
        ExceptionKt.log("SyncHelper: request immediate sync");
        try {
            Account account = AccountManagerHelper.INSTANCE.getDorbenorTypeAccount();
            if (account != null) {
                // The failure flag is cleared when the request is made, before anything is known
                // about how the sync will end.
                SharedPreferenceHelper.INSTANCE.remove("PrefSyncFailed");
                Bundle extras = new Bundle();
                // The manual extra makes the sync ignore the auto-sync setting and backoff; the
                // expedited extra places it ahead of queued syncs.
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, ResourceHelper.get(R.string.contentAuthorityName), extras);
            } else {
                ExceptionKt.log(new IllegalArgumentException("Dorbenor Account was null when requesting a sync."));
            }

        } catch (Exception e) {
            ExceptionKt.log(e);
        }
    }

    public static void requestSyncImmediately(@NotNull Date clLastModified) {
        try {
            ExceptionKt.log("SyncHelper: request immediate sync from date: '" + clLastModified + "'");

            Date lastModifiedFromSyncLog = AndroidSyncInfoProvider.INSTANCE.getCLLastModified();
            // Only ever moves the stored date earlier: with 10:00 stored and 09:00 given, it
            // becomes 09:00, while a given 11:00 leaves 10:00 in place. A null on either side
            // skips the change, so a null argument is handled despite @NotNull.
            if (clLastModified != null && lastModifiedFromSyncLog != null && lastModifiedFromSyncLog.after(clLastModified)) {
                AndroidSyncInfoProvider.INSTANCE.setCLLastModified(clLastModified);
            }

            // The sync is requested whether or not the stored date changed.
            SyncHelper.requestSyncImmediately();
        } catch (Exception e) {
            ExceptionKt.log(e);
        }

    }

    public static void requestFullSyncImmediately(Account account) {
        try {
            ExceptionKt.log("SyncHelper: request immediate full sync from account: '" + account + "'");

            // Same flag and extras as requestSyncImmediately, but it uses the account passed in
            // instead of looking one up.
            SharedPreferenceHelper.INSTANCE.remove("PrefSyncFailed");
            // Removing the last-sync date before the request means this sync runs with no stored
            // starting date.
            AndroidSyncInfoProvider.INSTANCE.removeLastSyncModifiedDate();
            Bundle extras = new Bundle();
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(account, ResourceHelper.get(R.string.contentAuthorityName), extras);

        } catch (Exception e) {
            ExceptionKt.log(e);
        }
    }

    public static void requestFullSync() {
        ExceptionKt.log("SyncHelper: Full sync requested");
        try {
            // The date is removed even if requestSyncImmediately then finds no account and
            // requests nothing.
            AndroidSyncInfoProvider.INSTANCE.removeLastSyncModifiedDate();
            SyncHelper.requestSyncImmediately();
        } catch (Exception e) {
            ExceptionKt.log(e);
        }

    }



    /**
     * The result comes from isSyncActive alone, which is true only while a sync is being
     * processed. It is false when no account exists, and exceptions here are not caught.
     */
    public static Boolean isSyncRunningOrPending() {
        Account account = AccountManagerHelper.INSTANCE.getDorbenorTypeAccount();
        if (account != null) {
            return ContentResolver.isSyncActive(account, ResourceHelper.get(R.string.contentAuthorityName));
        }

        return false;
    }

    /**
     * createSyncAccountSettings calls this during setup, and removeSync undoes it through
     * stopObserver.
     */
    public static void initObserver() {
        SyncRepoObserver.INSTANCE.initObserver();
    }

    public static void stopObserver() {
        SyncRepoObserver.INSTANCE.stopObserver();
    }

}
