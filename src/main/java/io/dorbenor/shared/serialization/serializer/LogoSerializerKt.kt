/*
 * Maps each LogoType constant to the generated serializer of its Logo subclass, for LogoSerializer
 * to use.
 */
@file:JvmName("LogoSerializerKt")

package io.dorbenor.shared.serialization.serializer

import io.dorbenor.shared.ui.CompanyLogo
import io.dorbenor.shared.ui.Logo
import io.dorbenor.shared.ui.LogoType
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.shared.ui.WebLogo
import kotlinx.serialization.KSerializer

/**
 * The when has no else branch, so a new LogoType constant will not compile until it is mapped
 * here.
 */
internal val LogoType.serializer: KSerializer<out Logo>
    get() = when(this) {
        LogoType.STATIC_LOGO -> StaticLogo.serializer()
        LogoType.COMPANY_LOGO -> CompanyLogo.serializer()
        LogoType.WEB_LOGO -> WebLogo.serializer()
    }
