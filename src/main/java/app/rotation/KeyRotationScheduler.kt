package app.rotation

/**
 * Schedules key rotations.
 */
interface KeyRotationScheduler {

    /**
     * Schedule an asynchronous key rotation job after a specified [timeDelta].
     */
    fun scheduleKeyRotation(timeDelta: Long)

    /**
     * Dismiss all pending background jobs.
     */
    fun dismissRotations()
}
