/*
 * Captures CategoryRuleEvaluator as a Kodein type token by subclassing TypeReference with it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.rules.CategoryRuleEvaluator

import org.kodein.type.TypeReference

class CategoryRuleEvaluatorType : TypeReference<CategoryRuleEvaluator>()
