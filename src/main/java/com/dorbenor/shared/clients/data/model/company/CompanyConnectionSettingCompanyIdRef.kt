package com.dorbenor.shared.clients.data.model.company

// Generated Property references
@Suppress("PropertyName")
internal val CompanyConnectionSettingCompanyIdRef = CompanyConnectionSetting::companyId
