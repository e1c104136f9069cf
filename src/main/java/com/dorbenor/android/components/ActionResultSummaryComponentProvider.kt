/*
 * Single accessor through which a holder hands out the action-result summary component.
 */
package com.dorbenor.android.components

interface ActionResultSummaryComponentProvider {
    fun provideActionResultSummaryComponent(): ActionResultSummaryComponent
}
