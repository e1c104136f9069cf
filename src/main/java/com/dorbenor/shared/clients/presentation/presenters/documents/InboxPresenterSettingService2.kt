package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.shared.domain.setting.SettingService

/**
 * The lazy delegate is top-level, so every InboxPresenter shares one SettingService, resolved on
 * first access.
 */
val InboxPresenter.settingService: SettingService by lazy { AppInstance.instance.instanceMaker.settingService }
