/*
 * Supplies a ShortcutHelper on demand. get() pulls a Context from the stored provider and passes
 * it, with the module, to the static provideShortcutHelper. That method calls
 * LocalModule.provideShortcutHelper and turns a null result into a NullPointerException.
 */
package com.dorbenor.android.modules;

import android.content.Context;

import com.dorbenor.android.utils.ShortcutHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideShortcutHelperFactory implements Provider<ShortcutHelper> {
  public final LocalModule module;

  public final Provider<Context> contextProvider;

  public LocalModule_ProvideShortcutHelperFactory(LocalModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShortcutHelper get() {
    // The Context is fetched again on every call, so whether each helper sees the same Context
    // depends on contextProvider.
    return provideShortcutHelper(module, contextProvider.get());
  }

  public static LocalModule_ProvideShortcutHelperFactory create(LocalModule module,
      Provider<Context> contextProvider) {
    return new LocalModule_ProvideShortcutHelperFactory(module, contextProvider);
  }

  public static ShortcutHelper provideShortcutHelper(LocalModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideShortcutHelper(context));
  }
}
