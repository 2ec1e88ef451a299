/*
 * Persists UploadMedia records in a single SQLite table keyed by media_path. An insert replaces
 * any row with the same path, and reads rebuild each record column by column. Selected tags are
 * stored as one JSON array string and parsed back into a list. Booleans are saved as 1 or 0 and
 * read back by comparing with 1.
 */
package com.demo.upload

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONArray

/**
 * SQLite table of UploadMedia records, one row per media file (media_path); saving a record of the
 * same file replaces it.
 */
internal class UploadMediaDbHelper(context: Context) :
    SQLiteOpenHelper(context, "upload_media.db", null, 1) {
    private val table = UploadMedia.Constants.TAG

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $table (media_path TEXT PRIMARY KEY, title TEXT, selected_tags TEXT, " +
                "cover_path TEXT, is_vip INTEGER, selected_type INTEGER, price TEXT, video_aid TEXT, " +
                "cover_aid TEXT, is_tickets INTEGER, is_upload_complete INTEGER)"
        )
    }

    /**
     * Any version change drops the table and recreates it, which discards every saved upload
     * record, incomplete ones included.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $table")
        onCreate(db)
    }

    fun insertUploadMedia(media: UploadMedia): Long {
        val values = ContentValues().apply {
            put("media_path", media.media_path)
            put("title", media.title)
            // Tags are flattened to JSON text such as ["a","b"], and query parses them back with
            // JSONArray, so the column must hold valid JSON.
            put("selected_tags", JSONArray(media.selectedTags).toString())
            put("cover_path", media.cover_path)
            put("is_vip", media.isVip)
            put("selected_type", media.selectedType)
            put("price", media.price)
            put("video_aid", media.video_aid)
            put("cover_aid", media.cover_aid)
            put("is_tickets", media.isTickets)
            put("is_upload_complete", media.isUploadComplete)
        }
        // CONFLICT_REPLACE deletes the existing row for the same media_path and inserts the new
        // one, so saving is also how a record is updated. The result is the row id, or -1 on
        // failure.
        return writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * The record of the file, or an empty one when there is none.
     */
    fun getUploadByFileName(fileId: String): UploadMedia =
        query("media_path = ?", arrayOf(fileId)).firstOrNull() ?: UploadMedia()

    /**
     * A row counts as incomplete when is_upload_complete holds 0, meaning the record was saved
     * with isUploadComplete false.
     */
    fun getIncompleteUploads(): List<UploadMedia> = query("is_upload_complete = 0", null)

    /**
     * Returns the number of deleted rows, which is 0 when no row has that path.
     */
    fun deleteUploadRecordByFileName(fileId: String): Int =
        writableDatabase.delete(table, "media_path = ?", arrayOf(fileId))

    /**
     * Null args are passed when the selection has no placeholders. The use block closes the cursor
     * even if a column lookup throws.
     */
    private fun query(selection: String, args: Array<String>?): List<UploadMedia> {
        val list = ArrayList<UploadMedia>()
        readableDatabase.query(table, null, selection, args, null, null, null).use { c ->
            while (c.moveToNext()) {
                val tags = JSONArray(c.getString(c.getColumnIndexOrThrow("selected_tags")))
                list.add(
                    UploadMedia(
                        title = c.getString(c.getColumnIndexOrThrow("title")),
                        selectedTags = List(tags.length()) { tags.getString(it) },
                        media_path = c.getString(c.getColumnIndexOrThrow("media_path")),
                        cover_path = c.getString(c.getColumnIndexOrThrow("cover_path")),
                        isVip = c.getInt(c.getColumnIndexOrThrow("is_vip")) == 1,
                        selectedType = c.getInt(c.getColumnIndexOrThrow("selected_type")),
                        price = c.getString(c.getColumnIndexOrThrow("price")),
                        video_aid = c.getString(c.getColumnIndexOrThrow("video_aid")),
                        cover_aid = c.getString(c.getColumnIndexOrThrow("cover_aid")),
                        isTickets = c.getInt(c.getColumnIndexOrThrow("is_tickets")) == 1,
                        isUploadComplete = c.getInt(c.getColumnIndexOrThrow("is_upload_complete")) == 1,
                    )
                )
            }
        }
        return list
    }
}
