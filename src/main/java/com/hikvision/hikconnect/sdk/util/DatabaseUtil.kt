/*
 * Keeps one SQLiteOpenHelper per process, made from the application context on the first insert,
 * and writes video records into a single table through it. The helper creates that table the first
 * time the file is opened, at schema version 1.
 */
package com.hikvision.hikconnect.sdk.util

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database: the video records saved on the phone (recordings and their thumbnails). */
object DatabaseUtil {
    private const val DB_NAME = "local_record.db"
    private const val TABLE = "local_record"

    /**
     * Shared by every call. It is filled once by helper(), which is synchronized so two threads
     * cannot each make a helper.
     */
    private var helper: Helper? = null

    /** Saves one record; the row id, or -1 when it could not be written. */
    @JvmStatic
    fun insertRecord(
        context: Context,
        cameraId: String,
        deviceSerial: String,
        startTime: Long,
        filePath: String,
        thumbnailFilePath: String,
        recordType: Int,
    ): Long {
        val values = ContentValues().apply {
            put("camera_id", cameraId)
            put("device_serial", deviceSerial)
            put("start_time", startTime)
            put("file_path", filePath)
            put("thumbnail_path", thumbnailFilePath)
            put("record_type", recordType)
        }
        return helper(context).writableDatabase.insert(TABLE, null, values)
    }

    @Synchronized
    private fun helper(context: Context): Helper =
        helper ?: Helper(context.applicationContext).also { helper = it }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The column names here must match the keys put into insertRecord's ContentValues.
            db.execSQL(
                "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, camera_id TEXT, device_serial TEXT, " +
                    "start_time INTEGER, file_path TEXT, thumbnail_path TEXT, record_type INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }
}
