/*
 * Single accessor for getting the dashboard root component from its holder.
 */
package com.dorbenor.android.components

interface DashboardRootComponentProvider {
    fun provideDashboardRootComponent(): DashboardRootComponent
}
