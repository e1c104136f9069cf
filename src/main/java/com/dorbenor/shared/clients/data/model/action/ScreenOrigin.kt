/*
 * Screens an action list can come from; getActions gives four of them one action each.
 */
package com.dorbenor.shared.clients.data.model.action

enum class ScreenOrigin {
    DASHBOARD,DOCUMENTS, SPACES,TAGS,DORBENOR_BOXES,CONTACTS
}
