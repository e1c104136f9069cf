/*
 * Declares a user preferences interface that currently has no members.
 */
package com.dorbenor.shared.clients.helpers

interface UserPreferences {

}
