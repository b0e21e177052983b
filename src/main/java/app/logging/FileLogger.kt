/*
 * Keeps a text log in the app's private files under a "log" folder, with each subclass supplying
 * the file name and the line cap. write queues work on a single-thread executor, so lines land in
 * the order they were logged. writeToFile gets the file through getLogFile, appends a timestamped
 * line and then trims the file. getLogFile creates the folder and the file, and rewrites the file
 * down to a single device header when the file is new or its first line lacks "0.12.0". The
 * Context is held weakly, so once it is gone every write is silently dropped.
 */
package app.logging

import android.content.Context
import android.os.Build
import okhttp3.ResponseBody
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

abstract class FileLogger(context: Context) {
    private val contextRef = WeakReference(context)
    val executor = Executors.newSingleThreadExecutor()
    /**
     * This header line is what getLogFile later checks for "0.12.0".
     */
    private val deviceInfo =
        "${Build.MANUFACTURER} ${Build.MODEL} android ${Build.VERSION.SDK_INT} build 0.12.0"

    abstract fun getFileName(): String
    abstract fun getMaxLines(): Int

    fun write(message: String?) {
        executor.submit { writeToFile(message) }
    }

    /**
     * Appends one timestamped line, on the caller's thread, then trims the file to getMaxLines().
     */
    fun writeToFile(message: String?) {
        val file = getLogFile() ?: return
        try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            // A null message is written as the text "null".
            FileWriter(file, true).use { it.append("$time $message\n") }
            // Keeps the header and drops the second line, so a file over the cap loses only its
            // oldest entry: with a cap of 1000, 1001 lines become 1000.
            trimLog(file, 1, 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes at once, so the line lands before the process ends.
     */
    fun writeOnTerminatedProcess(message: String?) = writeToFile(message)

    /**
     * Logs an HTTP error body without consuming it, so it can still be parsed afterwards.
     */
    fun logToFile(body: ResponseBody?) {
        // request(Long.MAX_VALUE) pulls the whole body into the source buffer, and reading a clone
        // leaves that buffer intact; a null body logs "null".
        write(body?.source()?.let { it.request(Long.MAX_VALUE); it.buffer.clone().readUtf8() })
    }

    fun getLogFile(): File? {
        val context = contextRef.get() ?: return null
        return try {
            val dir = File(context.filesDir, "log")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, getFileName())
            if (file.exists()) {
                val firstLine = FileInputStream(file).bufferedReader(
                    Charsets.UTF_8
                )
                    .useLines { lines -> lines.firstOrNull() }
                // A header from another build means the log is reset
                if (firstLine != null && !firstLine.contains("0.12.0")) {
                    trimLog(file, 1, 2)
                    // writeHeader opens the file without append, so this wipes every old entry and
                    // leaves only the new header.
                    writeHeader(file)
                }
            } else {
                file.createNewFile()
                writeHeader(file)
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun trimLog(file: File, keepFirst: Int, dropCount: Int) {
        val lines = file.readLines()
        if (lines.size <= getMaxLines()) {
            return
        }
        val first = lines.take(keepFirst)
        val last = lines.drop(dropCount)
        val trimmedLines = ArrayList(first + last)
        // FileOutputStream truncates the file, and every kept line, including the last, ends with
        // the system line separator.
        FileOutputStream(file).use { os ->
            os.write(
                trimmedLines.joinToString(
                    separator = System.lineSeparator()
                ).plus(System.lineSeparator()).toByteArray(Charsets.UTF_8)
            )
        }
    }

    private fun writeHeader(file: File) {
        FileWriter(file, false).use { writer ->
            writer.append(deviceInfo).append("\n")
            writer.flush()
            writer.close()
        }
    }
}
