/*
 * Merges the decision, edit, document and signature views' listener interfaces, so one object can
 * handle all of them.
 */
package com.dorbenor.android.views.communication

interface AllRequestActionsEventListener :
    RequestActionDecisionView.EventListener,
    RequestedActionEditViewFactory.EventListener,
    RequestActionEditDocView.EventListener,
    RequestActionSignatureView.EventListener
