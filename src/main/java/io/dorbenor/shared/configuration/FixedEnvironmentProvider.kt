package io.dorbenor.shared.configuration

import io.dorbenor.shared.enums.RuntimeEnvironment

/**
 * Holds the environment the config is read for. It starts at the environment the app was built
 * with and is changed once the user's groups are known.
 */
class FixedEnvironmentProvider(var currentEnvironment: RuntimeEnvironment)
