package com.dorbenor.android

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.nio.file.Files

/**
 * Robolectric as a phone starts the app: the manifest's content providers (androidx.startup's
 * initializers, Firebase) are created before the application's onCreate. Robolectric can do this
 * but leaves it off (robolectric/robolectric#8461). Realm's JVM build keeps its files under
 * user.dir where Android's keeps them in the app's files directory: each test gets a fresh one.
 * Each test is also a process of its own (a sandbox of its own, so no static state of an earlier
 * start is left), as the app starts once per process. The phone's key store (AndroidKeyStoreProvider)
 * is in place before the application starts, as on a phone.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private val workingDirectory = System.getProperty("user.dir")

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process-of-" + method.declaringClass.name + "." + method.name).build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        System.setProperty("user.dir", Files.createTempDirectory("app-files").toString())
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreProvider::class.java).getMethod("install").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        super.finallyAfterTest(method)
        System.setProperty("user.dir", workingDirectory)
    }
}
