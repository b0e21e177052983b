/*
 * Gives any object its simple class name; logTag is the property form of the same value.
 */
package com.brivara.android.util.extensions

/**
 * The log tag of an object: its simple class name.
 */
fun Any.tag(): String = javaClass.simpleName

val Any.logTag: String get() = tag()
