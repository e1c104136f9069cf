package io.dorbenor.shared.configuration

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.RuntimeEnvironment
import kotlin.reflect.KClass

/**
 * Declares config options and their overrides, and holds the options of the app itself.
 *
 * The server URLs name no host. Each environment's value is a setting: the system property named
 * by the option key and the environment (e.g. -Dapi-base-url.LOCAL=http://localhost:8080), or else
 * the one named by the key alone (-Dapi-base-url=...), read when ConfigOptions is first used.
 * Without either, the value is empty.
 */
object ConfigOptions {
    private val declaredKeys = mutableSetOf<String>()

    /**
     * Each key may be declared once, and a default must be an instance of typeClass when both are
     * given. Without a default the option reads null until it is overridden.
     */
    @Synchronized
    fun <T> declareWithChecks(
        key: String,
        type: AttributeValueType,
        defaultValue: T? = null,
        typeClass: KClass<*>? = null,
    ): ConfigOption<T> {
        require(declaredKeys.add(key)) { "Config option $key is declared twice" }
        require(defaultValue == null || typeClass == null || typeClass.isInstance(defaultValue)) {
            "Default of config option $key is no ${typeClass?.simpleName}: $defaultValue"
        }
        @Suppress("UNCHECKED_CAST")
        return ConfigOption(DynamicValueType.create(key).ofValueType(type).build<T>(), defaultValue as T)
    }

    fun <T> override(option: ConfigOption<T>, value: T): ConfigOption.Override<T> = ConfigOption.Override(option, value)

    val API_BASE_URL: ConfigOption<String> = declareWithChecks("api-base-url", AttributeValueType.TEXT, "", String::class)
    val LOGIN_WIDGET_URL: ConfigOption<String> = declareWithChecks("login-widget-url", AttributeValueType.TEXT, "", String::class)
    val WEBAPP_DOMAIN: ConfigOption<String> = declareWithChecks("webapp-domain", AttributeValueType.TEXT, "", String::class)
    val WEBAPP_API_BASE_URL: ConfigOption<String> = declareWithChecks("webapp-api-base-url", AttributeValueType.TEXT, "", String::class)
    val WEBAPP_BASE_URL: ConfigOption<String> = declareWithChecks("webapp-base-url", AttributeValueType.TEXT, "", String::class)
    val CURRENT_ENVIRONMENT: ConfigOption<RuntimeEnvironment> =
        declareWithChecks("current-environment", AttributeValueType.ENUMERATION, RuntimeEnvironment.LIVE, RuntimeEnvironment::class)

    init {
        val urlOptions = listOf(API_BASE_URL, LOGIN_WIDGET_URL, WEBAPP_DOMAIN, WEBAPP_API_BASE_URL, WEBAPP_BASE_URL)
        RuntimeEnvironment.values().forEach { environment ->
            EnvironmentOverrides.add(environment, override(CURRENT_ENVIRONMENT, environment))
            urlOptions.forEach { option ->
                val key = option.type.key
                (System.getProperty("$key.${environment.name}") ?: System.getProperty(key))?.let { url ->
                    EnvironmentOverrides.add(environment, override(option, url))
                }
            }
        }
    }
}
