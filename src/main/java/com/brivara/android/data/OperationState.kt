/*
 * States an operation can be in: idle, running, succeeded or failed.
 */
package com.brivara.android.data

enum class OperationState {
    IDLE,
    IN_PROGRESS,
    SUCCESS,
    FAILED
}
