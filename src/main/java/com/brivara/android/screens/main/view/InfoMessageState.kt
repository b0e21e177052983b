/*
 * Kinds of info message: none, two disconnect variants, and purchase success or failure.
 */
package com.brivara.android.screens.main.view

enum class InfoMessageState {
    NONE,
    DISCONNECT_SINGLE_HOP,
    DISCONNECT_MULTI_HOPE,
    PURCHASE_SUCCESS,
    PURCHASE_FAILURE;
}
