/*
 * Checks that a database file whose tables already exist opens again and ends at schema version
 * 28. The test creates the database, closes it and clears the singleton, then sets the file's
 * version to 0 so the next getInstance opens it anew. The @After step closes and clears the
 * singleton too, so later tests start without a cached instance.
 */
package com.calbedex.android_sdk.db

import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorifymeDatabaseTest {
    @After
    fun close() {
        StorifymeDatabase.getInstance()?.close()
        StorifymeDatabase.setInstance(null)
    }

    @Test
    fun existingTablesPassTheSchemaCheckOnOpen() {
        val context = RuntimeEnvironment.getApplication()
        val first = StorifymeDatabase.getInstance(context)
        // The file path is read while the database is open, because the file is reopened directly
        // below.
        val path = first.openHelper.writableDatabase.path
        first.close()
        // Clearing the singleton makes the next getInstance build a new database instead of
        // returning the closed one.
        StorifymeDatabase.setInstance(null)
        // At version 0 the file counts as a pre-filled database: Room checks every table's shape.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 0 }

        val reopened = StorifymeDatabase.getInstance(context)
        // The reopen succeeds and the file's version is set to 28.
        assertEquals(28, reopened.openHelper.writableDatabase.version)
    }
}
