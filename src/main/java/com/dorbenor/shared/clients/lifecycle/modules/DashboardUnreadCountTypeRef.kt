/*
 * Keeps UnreadCountProvider as a full runtime generic type through a TypeReference subclass, with
 * visibility diagnostics suppressed file-wide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.provider.UnreadCountProvider
import org.kodein.type.TypeReference

private class DashboardUnreadCountTypeRef : TypeReference<UnreadCountProvider>()
