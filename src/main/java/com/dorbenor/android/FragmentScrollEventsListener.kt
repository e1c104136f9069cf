/*
 * Declares no members, unlike ScrollEventsListener, so implementing it only adds a marker type.
 */
package com.dorbenor.android

interface FragmentScrollEventsListener
