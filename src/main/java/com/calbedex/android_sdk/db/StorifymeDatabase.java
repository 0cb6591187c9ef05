package com.calbedex.android_sdk.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.content.BaseTemplateDao;
import app.content.SettingsDao;
import app.content.StoryDao;
import app.content.WidgetDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.logging.Logger;

/**
 * Room database for the story, template, widget and settings tables. One process-wide instance is
 * kept in the volatile field, so every thread reads the latest reference.
 */
public abstract class StorifymeDatabase extends RoomDatabase {
    public static volatile StorifymeDatabase instance;
    public static final Companion Companion = new Companion(null);

    public static final StorifymeDatabase getInstance() {
        return instance;
    }

    public static final void setInstance(StorifymeDatabase instance) {
        StorifymeDatabase.instance = instance;
    }

    public static StorifymeDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public abstract StoryDao storyDao();

    public abstract BaseTemplateDao baseTemplateDao();

    public abstract WidgetDao widgetDao();

    public abstract SettingsDao settingsDao();

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the cached database, or builds it on first use. The application context is used
         * so the database never holds the caller's activity. A new database is stored into the
         * instance field under the lock, before it is returned.
         */
        public final StorifymeDatabase getDatabase(Context context) {
            StorifymeDatabase database = StorifymeDatabase.getInstance();
            if (database == null) {
                synchronized (this) {
                    // Checked again under the lock: another thread may have built it meanwhile.
                    database = StorifymeDatabase.getInstance();
                    if (database == null) {
                        database = Room.databaseBuilder(
                                        context.getApplicationContext(),
                                        StorifymeDatabase.class, "storifyme_db"
                                )
                                .fallbackToDestructiveMigrationOnDowngrade()
                                .fallbackToDestructiveMigration()
                                .build();
                        StorifymeDatabase.setInstance(database);
                    }
                }
            }
            Logger.INSTANCE.log("Database: " + StorifymeDatabase.getInstance());
            return database;
        }
    }
}
