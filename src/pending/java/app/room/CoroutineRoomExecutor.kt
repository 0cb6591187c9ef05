package app.room

import android.os.CancellationSignal
import androidx.room.RoomDatabase
import androidx.room.queryDispatcher
import androidx.room.transactionDispatcher
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import sqlite.SQLiteCompat

class CoroutineRoomExecutor {
    companion object {
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            cancellationSignal: CancellationSignal?,
            callable: Callable<R>
        ): R {
            // fast path
            if (db.isOpen && db.inTransaction()) return callable.call()
            // A transaction element in the caller's context takes priority, so the callable runs
            // on the dispatcher that holds that transaction.
            val transactionElement = coroutineContext[TransactionElement.Key]
            val contextToUse = transactionElement?.transactionDispatcher
                ?: if (inTransaction) db.transactionDispatcher else db.queryDispatcher

            // The launched job is not a child of the caller, so cancelling the caller does not
            // stop it on its own; the cancellation handler cancels both the SQLite signal and the
            // job.
            return suspendCancellableCoroutine { continuation ->
                val job = GlobalScope.launch(contextToUse) {
                    try {
                        continuation.resume(callable.call())
                    } catch (exception: Throwable) {
                        continuation.resumeWithException(exception)
                    }
                }
                continuation.invokeOnCancellation {
                    SQLiteCompat.cancel(cancellationSignal)
                    job.cancel()
                }
            }
        }

        @JvmStatic
        suspend fun <R> executeNoCancel(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {

            //fast path
            if (db.isOpen && db.inTransaction()) return callable.call()

            val transactionElement = coroutineContext[TransactionElement.Key]
            val contextToUse = transactionElement?.transactionDispatcher
                ?: if (inTransaction) db.transactionDispatcher else db.queryDispatcher

            // There is no cancellation signal here, so cancelling the caller does not interrupt a
            // callable that is already running.
            return withContext(contextToUse) {
                callable.call()
            }
        }


    }
}
