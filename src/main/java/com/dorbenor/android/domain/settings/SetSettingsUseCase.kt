/*
 * Declares a settings save use case whose parameters pair a setting key with an untyped value, and
 * whose result is success, error, or an unknown-type outcome that carries the rejected value.
 */
package com.dorbenor.android.domain.settings

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import io.dorbenor.shared.domain.setting.SettingKeyInterface

class SetSettingsUseCase: BaseSaveDataUseCase<SetSettingsUseCase.Params, SetSettingsUseCase.Result>() {
    data class Params(var settingKeyInterface: SettingKeyInterface<Any>, var value: Any)
    sealed class Result {
        object Success: Result()
        data class UnknownType(var value: Any): Result()
        object Error: Result()
    }
}
