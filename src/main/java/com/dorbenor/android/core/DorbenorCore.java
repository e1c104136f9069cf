/*
 * Keeps the application context and shared providers in public static fields so code anywhere can
 * reach them. init fills the context and five providers at once, initAppCotext sets only the
 * context, and initRepresentationStyleProvider sets only the style provider. Each getter throws
 * IllegalStateException while its field is null, so the matching setup call must run before the
 * first read.
 */
package com.dorbenor.android.core;

import android.content.Context;

import com.dorbenor.android.core.helpers.FileInfoProvider;
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider;
import com.dorbenor.shared.clients.provider.SyncStatusProvider;
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider;

import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider;
import io.dorbenor.shared.lifecycle.MobileInstanceMaker;

/**
 * Static holder for app-wide providers. The getters throw if called before initialization.
 */
public abstract class DorbenorCore {
    /**
     * Fields are public, so they can also be assigned directly; the getters only check for null,
     * not for how a value arrived.
     */
    public static Context appContext;
    public static LoggedInUserProvider loggedInUserProvider;
    public static TeamLoginInfoProvider teamInfoProvider;
    public static FileInfoProvider fileInfoProvider;
    public static RepresentationStyleProvider representationStyleProvider;
    public static SyncStatusProvider syncStatusProvider;
    public static MobileInstanceMaker instanceMakerCL;

    public static Context getAppContext() {
        // A null context, whether never set or set to null, fails here rather than later at the
        // call site.
        if (appContext == null) {
            throw new IllegalStateException("DorbenorCore.getAppContext() called before being initialized");
        }
        return appContext;
    }

    public static FileInfoProvider getFileInfoProvider() {
        if (fileInfoProvider == null) {
            throw new IllegalStateException("DorbenorCore.getFileInfoProvider() called before being initialized");
        }
        return fileInfoProvider;
    }

    public static LoggedInUserProvider getLoggedInUserProvider() {
        if (loggedInUserProvider == null) {
            throw new IllegalStateException("DorbenorCore.getLoggedInUserProvider() called before being initialized");
        }
        return loggedInUserProvider;
    }

    public static TeamLoginInfoProvider getTeamLoginInfoProvider() {
        if (teamInfoProvider == null) {
            throw new IllegalStateException("DorbenorCore.getTeamLoginInfoProvider() called before being initialized");
        }
        return teamInfoProvider;
    }

    public static SyncStatusProvider getSyncStatusProvider() {
        if (syncStatusProvider == null) {
            throw new IllegalStateException("DorbenorCore.getSyncStatusProvider() called before being initialized");
        }
        return syncStatusProvider;
    }

    public static MobileInstanceMaker getInstanceMakerCL() {
        if (instanceMakerCL == null) {
            throw new IllegalStateException("DorbenorCore.getInstanceMakerCL() called before being initialized");
        }
        return instanceMakerCL;
    }

    public static RepresentationStyleProvider getRepresentationStyleProvider() {
        if (representationStyleProvider == null) {
            throw new IllegalStateException("DorbenorCore.getRepresentationStyleProvider() called before being initialized");
        }
        return representationStyleProvider;
    }

    /**
     * Only appContext is checked, so after initAppCotext alone this returns true while every
     * provider getter still throws.
     */
    public static boolean isInitialized() {
        return appContext != null;
    }

    /**
     * init assigns appContext too, so calling both leaves the context from whichever ran last.
     */
    public static void initAppCotext(Context applicationContext) {
        appContext = applicationContext;
    }

    /**
     * init never touches this field, so it needs its own call; passing null makes
     * getRepresentationStyleProvider throw again.
     */
    public static void initRepresentationStyleProvider(RepresentationStyleProvider representationStyleProvider) {
        DorbenorCore.representationStyleProvider = representationStyleProvider;
    }

    /**
     * Overwrites all six fields on each call, so a second call replaces earlier values, and any
     * null argument leaves that getter throwing.
     */
    public static void init(final Context applicationContext, final LoggedInUserProvider loggedInUser, final TeamLoginInfoProvider teamInfoProvider, final FileInfoProvider fileInfoProvider, SyncStatusProvider syncStatusProvider, MobileInstanceMaker instanceMakerCL) {
        appContext = applicationContext;
        DorbenorCore.instanceMakerCL = instanceMakerCL;
        DorbenorCore.loggedInUserProvider = loggedInUser;
        DorbenorCore.teamInfoProvider = teamInfoProvider;
        DorbenorCore.fileInfoProvider = fileInfoProvider;
        DorbenorCore.syncStatusProvider = syncStatusProvider;
    }
}
