/*
 * Dagger module providing an AccountManager and a ShortcutHelper, both built from the injected
 * Context and bound in the PerApplication scope.
 */
package com.dorbenor.android.modules;

import android.accounts.AccountManager;
import android.content.Context;

import com.dorbenor.android.core.scopes.PerApplication;
import com.dorbenor.android.utils.ShortcutHelper;

import dagger.Module;
import dagger.Provides;

@Module
public class LocalModule {

    @Provides
    @PerApplication
    public AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    /**
     * Constructs a new ShortcutHelper; the scope keeps one per scoped component.
     */
    @Provides
    @PerApplication
    public ShortcutHelper provideShortcutHelper(Context context) {
        return new ShortcutHelper(context);
    }

}
