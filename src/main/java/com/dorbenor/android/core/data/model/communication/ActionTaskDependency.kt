/*
 * Holds an I18NHelper, an ActionsTaskHelper and an optional branding company id together.
 */
package com.dorbenor.android.core.data.model.communication

import io.dorbenor.shared.actions.ActionsTaskHelper
import io.dorbenor.shared.i18n.I18NHelper

class ActionTaskDependency(
    var i18NHelper: I18NHelper,
    var actionTaskHelper: ActionsTaskHelper,
    var brandingCompanyId: String?
)
