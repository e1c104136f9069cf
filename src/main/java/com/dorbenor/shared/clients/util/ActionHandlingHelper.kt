/*
 * Wraps an ActionListener as the dynamic-action helper that ActionHandler receives.
 */
package com.dorbenor.shared.clients.util

import io.dorbenor.shared.domain.dynamicActions.handlers.DynamicActionHandlingHelper

class ActionHandlingHelper(actionHandler: ActionHandler.ActionListener): DynamicActionHandlingHelper<ActionHandler.ActionListener>(actionHandler)
