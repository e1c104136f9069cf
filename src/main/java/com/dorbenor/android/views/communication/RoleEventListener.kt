/*
 * Declares an empty listener interface with nothing to implement.
 */
package com.dorbenor.android.views.communication

interface RoleEventListener {

}
