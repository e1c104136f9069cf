package com.dorbenor.android

import com.dorbenor.android.core.scopes.PerApplication

/**
 * Application-scoped component that adds nothing to DorbenorAppComponent.
 */
@PerApplication
interface DorbenorBrandAppComponent : DorbenorAppComponent {
}
