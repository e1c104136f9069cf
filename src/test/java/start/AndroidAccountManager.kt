package start

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowBinder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Android's account manager where Robolectric's takes another way on the app's path: removing an account first asks
 * the authenticator of the app (the manifest's authenticator service) whether it may go, as the system does, and
 * the removal, with the account listeners that hear of it, runs on the main thread, where a listener added with no
 * handler is called (Robolectric removes at once and calls them on the caller's thread). AppStartRunner puts it in.
 */
@Implements(AccountManager::class)
class AndroidAccountManager : ShadowAccountManager() {
    @Implementation
    override fun removeAccount(account: Account, callback: AccountManagerCallback<Boolean>?, handler: Handler?): AccountManagerFuture<Boolean> =
        removal(account) { super.removeAccount(account, callback, handler).result }

    @Implementation
    override fun removeAccount(account: Account, activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?): AccountManagerFuture<Bundle> =
        removal(account) { super.removeAccount(account, activity, callback, handler).result }

    private fun <T> removal(account: Account, remove: () -> T): AccountManagerFuture<T> {
        val allowed = askAuthenticator(RuntimeEnvironment.getApplication()) { response, _ -> getAccountRemovalAllowed(response, account) }
        val removed = FutureTask { if (allowed.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) remove() else null }
        Handler(Looper.getMainLooper()).post(removed)
        return object : AccountManagerFuture<T> {
            override fun cancel(mayInterruptIfRunning: Boolean) = removed.cancel(mayInterruptIfRunning)
            override fun isCancelled() = removed.isCancelled
            override fun isDone() = removed.isDone
            @Suppress("UNCHECKED_CAST")
            override fun getResult(): T = removed.get() ?: false as T
            @Suppress("UNCHECKED_CAST")
            override fun getResult(timeout: Long, unit: TimeUnit): T = removed.get(timeout, unit) ?: false as T
        }
    }
}

/**
 * Calls the authenticator service of the manifest as the account manager does (the system, on a binder thread);
 * answers the bundle that it gives.
 */
fun askAuthenticator(context: Context, call: IAccountAuthenticator.(IAccountAuthenticatorResponse, String) -> Unit): Bundle {
    val service = context.packageManager.queryIntentServices(
        Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.packageName), PackageManager.GET_META_DATA
    ).single().serviceInfo
    val accountType = attribute(context, service, AccountManager.AUTHENTICATOR_META_DATA_NAME, "accountType")
    val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setClassName(context, service.name)
    // The system binds the service, which the app creates on its main thread.
    val bound = FutureTask {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.name) as Class<android.app.Service>, intent).create().get().onBind(intent)
    }
    if (Looper.myLooper() == Looper.getMainLooper()) bound.run() else Handler(Looper.getMainLooper()).post(bound)
    val binder = bound.get(30, TimeUnit.SECONDS)
    val answer = CompletableFuture<Bundle>()
    val response = object : IAccountAuthenticatorResponse.Stub() {
        override fun onResult(result: Bundle) { answer.complete(result) }
        override fun onRequestContinued() {}
        override fun onError(code: Int, message: String?) { answer.completeExceptionally(IllegalStateException("$code: $message")) }
    }
    // The system holds the permission that the authenticator asks of its caller.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.os.Process.myPid(), android.os.Process.SYSTEM_UID, android.Manifest.permission.ACCOUNT_MANAGER)
    Thread {
        ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID)
        try { IAccountAuthenticator.Stub.asInterface(binder).call(response, accountType) } catch (e: Throwable) { answer.completeExceptionally(e) }
        ShadowBinder.reset()
    }.start()
    return answer.get(30, TimeUnit.SECONDS)
}
