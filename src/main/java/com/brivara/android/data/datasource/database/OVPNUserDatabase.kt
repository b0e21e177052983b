/*
 * Room database type giving access to OvpnUserDao through ovpnUserDao().
 */
package com.brivara.android.data.datasource.database

import androidx.room.RoomDatabase
import app.data.dao.OvpnUserDao

abstract class OVPNUserDatabase : RoomDatabase() {
    abstract fun ovpnUserDao(): OvpnUserDao
}
