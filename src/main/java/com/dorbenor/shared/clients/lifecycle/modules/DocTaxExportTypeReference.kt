package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.DocTaxExportUseCase

import org.kodein.type.TypeReference

/**
 * Named subclass that fixes DocTaxExportUseCase as the type argument Kodein captures.
 */
class DocTaxExportTypeReference : TypeReference<DocTaxExportUseCase>()
