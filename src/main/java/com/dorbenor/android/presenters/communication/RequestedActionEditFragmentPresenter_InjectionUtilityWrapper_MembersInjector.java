/*
 * Declares no members, so it sets nothing on the wrapper.
 */
package com.dorbenor.android.presenters.communication;

public final class RequestedActionEditFragmentPresenter_InjectionUtilityWrapper_MembersInjector {
}
