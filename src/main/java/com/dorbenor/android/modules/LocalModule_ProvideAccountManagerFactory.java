/*
 * Dagger factory for AccountManager: get() pulls a Context from contextProvider and passes it to
 * the module's provide method, and the result is null-checked.
 */
package com.dorbenor.android.modules;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideAccountManagerFactory implements Provider<AccountManager> {
  /**
   * Must be set, with contextProvider, before get() is called.
   */
  public LocalModule module;

  public Provider<Context> contextProvider;

  @Override
  public AccountManager get() {
    return provideAccountManager(module, contextProvider.get());
  }

  public static AccountManager provideAccountManager(LocalModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountManager(context));
  }
}
