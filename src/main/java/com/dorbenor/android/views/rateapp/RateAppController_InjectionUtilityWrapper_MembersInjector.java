/*
 * Passes a lazily provided SendFeedbackUseCase to the wrapper's setter, which defers building the
 * use case until get is called.
 */
package com.dorbenor.android.views.rateapp;

import com.dorbenor.android.conversation.domain.SendFeedbackUseCase;

import dagger.Lazy;

public final class RateAppController_InjectionUtilityWrapper_MembersInjector {
  public static void injectSetSendFeedbackUseCase(RateAppController.InjectionUtilityWrapper instance,
      Lazy<SendFeedbackUseCase> sendFeedbackUseCase) {
    instance.setSendFeedbackUseCase(sendFeedbackUseCase);
  }
}
