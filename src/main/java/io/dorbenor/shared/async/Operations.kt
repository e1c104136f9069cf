/*
 * Builds and combines Operation values: it wraps plain values, errors, blocking suppliers and
 * suspend lambdas, and merges lists of operations into one list result. combineAll is the core. In
 * parallel mode it launches each operation in its own coroutine and collects results with their
 * index in a CollectionResults, delivering them in input order once every result is in. In serial
 * mode it folds the operations into one chain through flatMap and map. combine, collect,
 * collectAll and the blocking variants are thin layers over those two paths.
 */
package io.dorbenor.shared.async

import io.dorbenor.shared.logging.getLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The suppression covers the casts to Operation<Any?> and back to T1 and T2 in combine and
 * combineBlocking.
 */
@Suppress("UNCHECKED_CAST")
object Operations {

    private val log = getLogger(Operations)

    fun <T> nothing(): Operation<T?> = just(null)

    fun <T> just(data: T) = Operation.just(data)

    /**
     * Both this function and just(data) would compile to a JVM method just(Object), so this one
     * needs its own JVM name.
     */
    @JvmName("justOf")
    fun <T> T.just(): Operation<T> = just(this)

    /**
     * The supplier runs on the thread that calls execute. Any throwable from the supplier, or from
     * onData itself, is passed to onError.
     */
    fun <T> from(supplier: () -> T) = object : Operation<T>() {
        override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) {
            try {
                onData(supplier.invoke())
            } catch (throwable: Throwable) {
                onError(throwable)
            }
        }
    }

    fun <T> Operation<T?>.orThrow(throwableProvider: () -> Throwable): Operation<T> {
        // A null value makes the transform throw the provided throwable instead of emitting it.
        return map { value -> value ?: throw throwableProvider.invoke() }
    }

    /**
     * The returned operation only ever calls onError, with the same throwable on every execute.
     */
    fun <T> error(throwable: Throwable): Operation<T> {
        return object : Operation<T>() {
            override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) {
                onError(throwable)
            }
        }
    }

    fun <T1, T2, R> combine(
        operation1: Operation<T1>,
        operation2: Operation<T2>,
        combiner: (arg1: T1, arg2: T2) -> R
    ): Operation<R> {
        // Both inputs are widened to Operation<Any?> so they can share one list. The two list
        // entries are then destructured and cast back to T1 and T2.
        val innerOperation = combineAll(listOf(operation1 as Operation<Any?>, operation2 as Operation<Any?>))
        return object : Operation<R>() {
            override fun execute(onData: (R) -> Unit, onError: (Throwable) -> Unit) {
                innerOperation.execute({ listResult ->
                    val (arg1, arg2) = listResult
                    onData.invoke(combiner(arg1 as T1, arg2 as T2))
                }, onError)
            }

            override fun cancel() {
                innerOperation.cancel()
            }
        }
    }

    fun <T1, T2, R> combineBlocking(
        operation1: Operation<T1>,
        operation2: Operation<T2>,
        combiner: (arg1: T1, arg2: T2) -> R
    ): Operation<R> {
        // Unlike combine, this goes through combineAllBlocking, which is collect, so operation2 is
        // chained after operation1.
        val innerOperation = combineAllBlocking(listOf(operation1 as Operation<Any?>, operation2 as Operation<Any?>))
        return object : Operation<R>() {
            override fun execute(onData: (R) -> Unit, onError: (Throwable) -> Unit) {
                innerOperation.execute({ listResult ->
                    val (arg1, arg2) = listResult
                    onData.invoke(combiner(arg1 as T1, arg2 as T2))
                }, onError)
            }

            override fun cancel() {
                innerOperation.cancel()
            }
        }
    }

    fun <T> combineAll(vararg operations: Operation<T>): Operation<List<T>> {
        return if (operations.isNotEmpty()) combineAll(listOf(*operations)) else just(emptyList())
    }

    fun <T> combineAll(
        operations: List<Operation<T>>,
        context: CoroutineContext = Dispatchers.Default,
        runInSerial: Boolean = false
    ): Operation<List<T>> {
        // An empty input completes at once with an empty list and launches no coroutines.
        if (operations.isEmpty()) return just(emptyList())

        // Jobs accumulate across every execute of the returned operation, so cancel reaches all of
        // them.
        val batchedJobs = mutableListOf<Job>()

        return object : Operation<List<T>>() {

            override fun cancel() {
                super.cancel()
                operations.forEach(Operation<T>::cancel)
                batchedJobs.forEach(Job::cancel)
            }

            override fun execute(
                onData: (List<T>) -> Unit,
                onError: (Throwable) -> Unit
            ) {
                try {
                    val collectionResults = CollectionResults<T>(mutableListOf())
                    if (runInSerial) {
                        // The accumulator list is created on each execute. Each step flatMaps the
                        // chain built so far and appends the next operation's result to the same
                        // list in place. For operations A, B and C, the result is [a, b, c].
                        operations.fold(just(mutableListOf<T>()), {
                            sequentialOperationList, nextOperation ->
                                sequentialOperationList.flatMap { previousResultList ->
                                    nextOperation.map { result ->
                                        previousResultList.add(result)
                                        previousResultList
                                    }
                                }
                        })
                            .execute({ operationResult -> onData(operationResult) }, { onError(it) })
                    } else {
                        // Each operation gets a fresh CoroutineScope on the given context. The
                        // jobs are tracked only through batchedJobs.
                        operations.forEachIndexed { index, operation ->
                            batchedJobs += CoroutineScope(context).launch {
                                executeSingleOperation<T>(
                                    operation = operation,
                                    index = index,
                                    results = collectionResults,
                                    operations = operations,
                                    onData = onData,
                                    onError = onError
                                ).invoke()
                            }
                        }
                    }
                } catch (throwable: Exception) {
                    // Only Exception is caught here. A throwable that is not an Exception
                    // propagates to the caller of execute.
                    onError(throwable)
                }
            }
        }
    }

    fun <T> executeSingleOperation(
        operation: Operation<T>,
        index: Int,
        results: CollectionResults<T>,
        operations: List<Operation<T>>,
        onData: (List<T>) -> Unit,
        onError: (Throwable) -> Unit
    ): () -> Unit = {
        operation.execute(
            onData = { result ->
                val isComplete = synchronized(results) {
                    // Adding and counting happen under one lock, so exactly one callback sees the
                    // count reach the total. For example, with three operations finishing in the
                    // order index 2, 0, 1, the list ends as [(2,c),(0,a),(1,b)]. The size is then
                    // 3, which equals 3, so the sorted result [a,b,c] is emitted.
                    results.add(index, result)
                    // A failing operation adds no entry, so after a failure the count cannot reach
                    // the total through that index.
                    results.list.size == operations.size
                }
                if (isComplete) onData(results.getSortedValueList())
            },
            onError = { throwable ->
                onError(throwable)
            }
        )
    }

    /**
     * collectAll runs the operations in parallel.
     */
    fun <T, X> collectAll(
        operations: List<Operation<T>>,
        collector: (List<T>) -> X
    ): Operation<X> = combineAll(operations).map(collector)

    /**
     * The creator is called once per input, in the collection's iteration order.
     */
    fun <X, Y> mapSynchronously(inputs: Collection<X> , creator: (X) -> Operation<Y>): List<Operation<Y>> =
        inputs.map(creator)

    /**
     * collect runs the operations in serial.
     */
    fun <T, X> collect(operations: List<Operation<T>>, collector: (List<T>) -> X): Operation<X> =
        collect(operations).map(collector)

    fun <T> collect(operations: List<Operation<T>>): Operation<List<T>> = combineAll(operations, runInSerial = true)

    /**
     * Entries are kept in arrival order with their index. Sorting happens only when the final list
     * is read.
     */
    data class CollectionResults<T>(val list: MutableList<Pair<Int, T>>) {
        fun add(index: Int, value: T) {
            list.add(Pair(index, value))
        }

        fun getSortedValueList(): MutableList<T> {
            // sortedBy is stable and returns a new list, so the stored pairs are left unchanged.
            return list.sortedBy { it.first }.map { it.second }.toMutableList()
        }
    }

    fun <T> combineAllBlocking(operations: List<Operation<T>>) = collect(operations)

    /**
     * This extension and the function above would both compile to combineAllBlocking(List), so the
     * extension is renamed for the JVM.
     */
    @JvmName("combineAllBlockingOf")
    fun <T> List<Operation<T>>.combineAllBlocking(): Operation<List<T>> = combineAllBlocking(this)

    fun <T> (suspend () -> T).toOperation(coroutineScope: CoroutineScope): Operation<T> {
        return object : Operation<T>() {
            override fun execute(onData: (T) -> Unit, onError: (Throwable) -> Unit) {
                // The job is kept in job, which keeps it reachable from the Operation.
                job = coroutineScope.launch {
                    try {
                        // Throwables from both the suspend lambda and onData end up in the catch
                        // block.
                        onData(this@toOperation.invoke())
                    } catch (throwable: Throwable) {
                        onError(throwable)
                        // The coroutine is cancelled after the error has been reported to onError.
                        this.cancel()
                    }
                }
            }
        }
    }

    fun <T> fromSuspended(
        context: CoroutineContext = Dispatchers.Default,
        supplier: suspend () -> T
    ): Operation<T> {
        // Every call creates a new scope on the given context. Nothing else holds that scope.
        return supplier.toOperation(CoroutineScope(context))
    }
}
