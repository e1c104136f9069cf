/*
 * Carries ForeignAccountTaskActionCreator as a type token that
 * ForeignAccountTaskActionCreatorBinding reads from superType to key its singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountTaskActionCreator

import org.kodein.type.TypeReference

class ForeignAccountTaskActionCreatorTypeReference : TypeReference<ForeignAccountTaskActionCreator>()
