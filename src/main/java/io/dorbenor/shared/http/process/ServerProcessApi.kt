/*
 * Gives read access to server processes at the "processes" path through the generic Ktor read
 * client, typed to ServerProcess.
 */
package io.dorbenor.shared.http.process

import io.dorbenor.shared.http.DiffResponse
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorReadApi
import io.dorbenor.shared.process.ServerProcess
import io.ktor.util.reflect.typeInfo

class ServerProcessApi(httpHelper: BaseKtorHttpHelper) :
    KtorReadApi<ServerProcess>(
        httpHelper,
        "processes",
        typeInfo<ServerProcess>(),
        typeInfo<PagingList<ServerProcess>>(),
        typeInfo<DiffResponse<ServerProcess>>(),
    ) {

    companion object
}
