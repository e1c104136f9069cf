/*
 * Gives Kodein a type token for DocumentValidator, read back from the generic superclass at
 * runtime, with compiler visibility errors suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.validation.validator.DocumentValidator
import org.kodein.type.TypeReference

@Suppress("MatchingDeclarationName")
class CommonInstanceMakerDocumentValidatorTypeReference : TypeReference<DocumentValidator>()
