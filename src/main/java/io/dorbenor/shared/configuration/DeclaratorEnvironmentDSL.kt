package io.dorbenor.shared.configuration

/**
 * Receiver of the environmentOverrides block of a ConfigOptionDeclarator.
 */
class DeclaratorEnvironmentDSL<T>(val option: ConfigOption<T>)
