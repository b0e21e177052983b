/*
 * Room database type exposing LocalSettingsDao through its abstract localSettingsDao() accessor.
 */
package com.brivara.android.data.datasource.database

import androidx.room.RoomDatabase
import app.data.dao.LocalSettingsDao

abstract class LocalSettingsDatabase : RoomDatabase() {
    abstract fun localSettingsDao(): LocalSettingsDao
}
