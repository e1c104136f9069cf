/*
 * Singleton-scoped injector for the service request presenters behind the wizard, summary, edit
 * and signature steps, plus the request activity presenter. It mirrors ActionTaskComponent's
 * five-target layout.
 */
package com.dorbenor.android.components

import com.dorbenor.android.presenters.communication.ServiceRequestActionActivityPresenter
import com.dorbenor.android.presenters.communication.ServiceRequestActionSignatureFragmentPresenter
import com.dorbenor.android.presenters.communication.ServiceRequestActionSummaryFragmentPresenter
import com.dorbenor.android.presenters.communication.ServiceRequestedActionEditFragmentPresenter
import com.dorbenor.android.presenters.communication.ServiceTaskWizardFragmentPresenter
import javax.inject.Singleton

@Singleton
interface ServiceTaskComponent {
    fun inject(fragmentPresenter: ServiceTaskWizardFragmentPresenter)
    fun inject(fragmentPresenter: ServiceRequestActionSummaryFragmentPresenter)
    fun inject(fragmentPresenter: ServiceRequestedActionEditFragmentPresenter)
    fun inject(fragmentPresenter: ServiceRequestActionSignatureFragmentPresenter)
    /**
     * Its parameter is named activityPresenter, unlike the other four, but only the parameter type
     * tells the overloads apart.
     */
    fun inject(activityPresenter: ServiceRequestActionActivityPresenter)
}
