/*
 * Supplies FCMUtil by calling NetworkModule.provideFCMUtil on each get(). The result passes
 * through checkNotNullFromProvides, so a null becomes a NullPointerException.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.repository.network.fcm.FCMUtil;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideFCMUtilFactory implements Provider<FCMUtil> {
  public final NetworkModule module;

  public NetworkModule_ProvideFCMUtilFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public FCMUtil get() {
    return provideFCMUtil(module);
  }

  /**
   * create() only wraps the constructor, so either way of building this factory gives the same
   * result.
   */
  public static NetworkModule_ProvideFCMUtilFactory create(NetworkModule module) {
    return new NetworkModule_ProvideFCMUtilFactory(module);
  }

  public static FCMUtil provideFCMUtil(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFCMUtil());
  }
}
