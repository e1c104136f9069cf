package com.dorbenor.android

import android.graphics.Bitmap
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader
import start.AndroidAccountManager
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.file.Files
import java.security.Permission

/**
 * Robolectric as a phone starts the app: the manifest's content providers (androidx.startup's
 * initializers, Firebase) are created before the application's onCreate. Robolectric can do this
 * but leaves it off (robolectric/robolectric#8461). Realm's JVM build keeps its files under
 * user.dir where Android's keeps them in the app's files directory: each test gets a fresh one.
 * Each test is also a process of its own (a sandbox of its own, so no static state of an earlier
 * start is left), as the app starts once per process. The phone's key store (AndroidKeyStoreProvider)
 * is in place before the application starts, as on a phone, and so are native graphics (NativeGraphics). The
 * app's System.exit ends its process, not the JVM (ProcessExit), and its account manager is Android's where the
 * app's path needs it (AndroidAccountManager).
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private val workingDirectory = System.getProperty("user.dir")

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process-of-" + method.declaringClass.name + "." + method.name)
            .doNotAcquireClass(ProcessEnded::class.java.name).doNotAcquireClass(ProcessEnded.Companion::class.java.name).build()

    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> = super.getExtraShadows(method) + AndroidAccountManager::class.java

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        System.setProperty("user.dir", Files.createTempDirectory("app-files").toString())
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        sandbox.bootstrappedClass<Any>(AndroidKeyStoreProvider::class.java).getMethod("install").invoke(null)
        if ((method as RobolectricFrameworkMethod).configuration.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            sandbox.bootstrappedClass<Any>(NativeGraphics::class.java).getMethod("setUp").invoke(null)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
        @Suppress("DEPRECATION")
        System.setSecurityManager(ProcessExit)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        @Suppress("DEPRECATION")
        System.setSecurityManager(null)
        super.finallyAfterTest(method)
        System.setProperty("user.dir", workingDirectory)
    }
}

/**
 * Robolectric's native graphics runtime looks up java.nio's buffer classes once, on the first call that needs them
 * (JniConstants), with the calling thread's JNIEnv kept in a global: when a second thread makes its first such call
 * at that moment, it overwrites the global, the lookup goes on with the other thread's JNIEnv, can't load a class,
 * and the JVM aborts ("JniConstants: Class not found: java/nio/FloatBuffer", exit 134). The app draws and decodes on
 * its own threads as well as on the main thread, so the host loads the runtime and makes that first call on the test
 * thread before the application starts, as on a phone, where the system has made it long before any app runs.
 */
object NativeGraphics {
    @JvmStatic
    fun setUp() {
        DefaultNativeRuntimeLoader.injectAndLoad()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.byteCount))
    }
}

/**
 * System.exit as the app calls it (after a sign-out it restarts so): on a phone only the app's process ends, not the
 * test's JVM. While a test runs, the call throws [ProcessEnded] where it is made, which ends what the app was doing
 * there, and the host (Phone) takes it as the end of the app's process. Java 17's security manager is the one hook
 * a JVM has on System.exit; it checks nothing else.
 */
object ProcessExit : SecurityManager() {
    override fun checkPermission(perm: Permission) {}
    override fun checkPermission(perm: Permission, context: Any?) {}
    override fun checkExit(status: Int) {
        ProcessEnded.last = status
        throw ProcessEnded(status)
    }
}

/** The app's process has ended with System.exit(status): one class inside and outside the sandbox. */
class ProcessEnded(status: Int) : Error("The app's process ended: System.exit($status)") {
    companion object {
        /** The status of the last System.exit, if the app has called it. */
        @Volatile
        @JvmStatic
        var last: Int? = null
    }
}
