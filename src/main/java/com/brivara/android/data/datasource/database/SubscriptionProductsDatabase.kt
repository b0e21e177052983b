/*
 * Room database type whose abstract subscriptionProductsDao() accessor hands out the
 * SubscriptionProductDao instance.
 */
package com.brivara.android.data.datasource.database

import androidx.room.RoomDatabase
import app.data.dao.SubscriptionProductDao

abstract class SubscriptionProductsDatabase: RoomDatabase() {
    abstract fun subscriptionProductsDao(): SubscriptionProductDao
}
