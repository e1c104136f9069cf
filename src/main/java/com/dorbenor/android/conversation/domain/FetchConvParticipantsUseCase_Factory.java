/*
 * Creates FetchConvParticipantsUseCase objects, which need no dependencies, and keeps one shared
 * factory in a nested holder.
 */
package com.dorbenor.android.conversation.domain;

import javax.inject.Provider;

public final class FetchConvParticipantsUseCase_Factory implements Provider {
  @Override
  public FetchConvParticipantsUseCase get() {
    return newInstance();
  }

  public static FetchConvParticipantsUseCase newInstance() {
    return new FetchConvParticipantsUseCase();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, and only then.
     */
    public static final FetchConvParticipantsUseCase_Factory INSTANCE = new FetchConvParticipantsUseCase_Factory();

    private InstanceHolder() {}
  }
}
