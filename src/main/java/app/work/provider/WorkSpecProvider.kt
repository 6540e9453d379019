package app.work.provider

import androidx.work.impl.WorkDatabase_Impl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The same four fields hold different objects depending on the constructor, and each method casts
 * them to the types its constructor stored.
 */
class WorkSpecProvider : v8.b_2 {

    val database: Any
    val dao: Any
    var specList: Any?
    val scope: Any

    constructor(workDatabase: WorkDatabase_Impl) {
        database = workDatabase
        dao = v2.b_2(workDatabase, 4)
        specList = v2.e_2(workDatabase, 1)
        scope = v2.e_2(workDatabase, 2)
    }

    suspend fun runTasks() {
        val store = scope as u0.b0_2
        // The cast allows null, and both null and an empty list take the first branch.
        val tasks = specList as List<*>?
        // Without pending tasks the data is read directly, otherwise under the store's lock
        val tResult = if (tasks.isNullOrEmpty()) {
            u0.b0_2.f(store, false)
        } else {
            store.g().b(u0.j(store, this, null))
        }
        (scope as u0.b0_2).h.y(tResult as u0.b_2)
    }

    suspend fun lockAndRun() {
        val done = dao as CompletableDeferred<Unit>
        // Fast path: once the tasks have run, later calls return without taking the lock.
        if (done.isCompleted) return
        (database as Mutex).withLock {
            // Checked again under the lock because another caller may have finished while this one
            // waited.
            if (done.isCompleted) return
            runTasks()
            // Marked complete only after runTasks returns; if it throws, the lock is released and
            // the next call runs the tasks again.
            done.complete(Unit)
        }
    }

    /**
     * Only works on an instance built with the four-provider constructor; on the others the casts
     * fail.
     */
    override fun get(): Any {
        val app = (database as v8.c_2).y as z6.f_2
        val settings = (dao as t9.a_2).get() as w8.h_2
        val context = (specList as t9.a_2).get() as CoroutineContext
        val binder = (scope as t9.a_2).get() as ServiceBinder
        return ComposedService(app, settings, context, binder)
    }

    constructor(appProvider: v8.c_2, settingsProvider: t9.a_2, contextProvider: t9.a_2, binderProvider: t9.a_2) {
        database = appProvider
        dao = settingsProvider
        specList = contextProvider
        scope = binderProvider
    }

    constructor(store: u0.b0_2, initSpecs: List<*>) {
        scope = store
        database = Mutex()
        dao = CompletableDeferred<Unit>()
        specList = v9.g.D(initSpecs)
    }
}
