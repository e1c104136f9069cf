/*
 * Extends SelectedShareItem by passing id and title to its constructor, adding a required logo and
 * a nullable teamLogo.
 */
package com.dorbenor.shared.clients.data.model.company

import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

class SelectedCompanyItem(
    id: String,
    title: String,
    val logo: LogoDescriptor,
    val teamLogo: LogoDescriptor?,
) : SelectedShareItem(id, title)
