package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import org.kodein.di.DI

/**
 * The default attribute source is set before any binding call. The block runs again each time the
 * module is imported into a DI container.
 */
val dynamicActionModule: DI.Builder.() -> Unit = {
    AttributeSource.setDefault(AttributeSource.USER)

    bindDynamicAction1()
    bindDynamicAction2()
    bindDynamicAction3()
    bindDynamicAction4()
    bindDynamicAction5()
    bindDynamicAction6()
    bindDynamicAction7()
    bindDynamicAction8()
    bindDynamicAction9()
    bindDynamicAction10()
    bindDynamicAction11()
    bindDynamicAction12()
    bindDynamicAction13()
    bindDynamicAction14()
    bindDynamicAction15()
    bindDynamicAction16()
    bindDynamicAction17()
    bindDynamicAction18()
    bindDynamicAction19()
    bindDynamicAction20()
    bindDynamicAction21()
    bindDynamicAction22()
    bindDynamicAction23()
    bindDynamicAction24()
    bindDynamicAction25()
}
