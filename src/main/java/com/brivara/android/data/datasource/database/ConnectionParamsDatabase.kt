/*
 * Room database type whose abstract connectionParamsDao() supplies the FavouriteConnectionDao used
 * for queries.
 */
package com.brivara.android.data.datasource.database

import androidx.room.RoomDatabase
import app.data.dao.FavouriteConnectionDao

abstract class ConnectionParamsDatabase : RoomDatabase() {
    abstract fun connectionParamsDao(): FavouriteConnectionDao
}
