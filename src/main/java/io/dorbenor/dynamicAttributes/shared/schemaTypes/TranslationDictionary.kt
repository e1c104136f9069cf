package io.dorbenor.dynamicAttributes.shared.schemaTypes

/**
 * Translations of a schema's texts, keyed by attribute path.
 */
typealias TranslationDictionary = Map<String, String>
