/*
 * Room database type exposing WireGuardKeyDao through its abstract wireGuardKeysDao() method.
 */
package com.brivara.android.data.datasource.database

import androidx.room.RoomDatabase
import app.data.dao.WireGuardKeyDao

abstract class WireGuardKeysDatabase: RoomDatabase() {
    abstract fun wireGuardKeysDao(): WireGuardKeyDao
}
