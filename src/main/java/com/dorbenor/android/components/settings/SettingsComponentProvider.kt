/*
 * Lets an implementing object supply its SettingsComponent to callers needing injection.
 */
package com.dorbenor.android.components.settings

interface SettingsComponentProvider {
    fun provideSettingsComponent(): SettingsComponent
}
