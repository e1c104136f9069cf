/*
 * Declares the injection entry points for the five conversation-request presenters; the overload
 * that runs is chosen by the static type of the presenter passed in, and it fills that presenter's
 * fields.
 */
package com.dorbenor.android.components;

import com.dorbenor.android.presenters.communication.ConversationRequestActionActivityPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionEditFragmentPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSignatureStepFragementPresenter;
import com.dorbenor.android.presenters.communication.ConversationRequestActionSummaryFragmentPresenter;
import com.dorbenor.android.presenters.communication.ConversationTaskWizardFragmentPresenter;

import javax.inject.Singleton;

/**
 * Implemented by DaggerConversationTaskComponent, which holds one dependency Subject per component
 * instance and hands it to every presenter injected through that instance.
 */
@Singleton
public interface ConversationTaskComponent {
    void inject(ConversationRequestActionActivityPresenter presenter);
    void inject(ConversationTaskWizardFragmentPresenter presenter);
    void inject(ConversationRequestActionSummaryFragmentPresenter presenter);
    void inject(ConversationRequestActionEditFragmentPresenter presenter);
    void inject(ConversationRequestActionSignatureStepFragementPresenter presenter);
}
