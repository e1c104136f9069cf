/*
 * Holds an I18NHelper, a ForeignAccountTaskHelper exposed as actionTaskHelper, and an optional
 * branding company id.
 */
package com.dorbenor.android.core.data.model.communication

import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ForeignAccountTaskHelper

class ServiceTaskDependency(
    var i18NHelper: I18NHelper,
    var actionTaskHelper: ForeignAccountTaskHelper,
    var brandingCompanyId: String?
)
