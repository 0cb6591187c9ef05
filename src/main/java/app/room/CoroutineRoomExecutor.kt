package app.room

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

class CoroutineRoomExecutor {
    companion object {
        @JvmStatic
        suspend fun <R> execute(
            db: RoomDatabase,
            inTransaction: Boolean,
            cancellationSignal: CancellationSignal,
            callable: Callable<R>
        ): R {
            // Room runs the callable on its query or transaction dispatcher, or at once when the
            // caller already holds a transaction; cancelling the caller cancels the SQLite signal.
            return CoroutinesRoom.execute(db, inTransaction, cancellationSignal, callable)
        }

        @JvmStatic
        suspend fun <R> executeNoCancel(
            db: RoomDatabase,
            inTransaction: Boolean,
            callable: Callable<R>
        ): R {
            // There is no cancellation signal here, so cancelling the caller does not interrupt a
            // callable that is already running.
            return CoroutinesRoom.execute(db, inTransaction, callable)
        }


    }
}
