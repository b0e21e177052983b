/*
 * Returns true as soon as one sign is found, checking the build tags first and then four fixed
 * file paths.
 */
package security

import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a test-keys build or an su binary on the usual paths.
 */
class RootChecker {
    fun isRooted(): Boolean = Build.TAGS?.contains("test-keys") == true ||
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
}
