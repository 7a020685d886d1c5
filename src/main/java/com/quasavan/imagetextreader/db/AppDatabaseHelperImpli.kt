/*
 * Keeps history entries in a single SQLite table and exposes insert, read-all and delete as
 * deferred RxJava sources. The helper opens the database lazily through writableDatabase and
 * readableDatabase. The companion constants fix the file, version, table and column names that
 * every statement uses.
 */
package com.quasavan.imagetextreader.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The history store: one table of saved texts. Each call does its work when subscribed, so the
 * caller picks the thread with subscribeOn.
 */
class AppDatabaseHelperImpli(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted one, so ordering by id matches
        // save order.
        db.execSQL("CREATE TABLE $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_IMAGE TEXT NOT NULL, $COLUMN_TEXT TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun insertData(dataEntity: DataEntity): Completable {
        return Completable.fromAction {
            val values = ContentValues()
            values.put(COLUMN_IMAGE, dataEntity.image)
            values.put(COLUMN_TEXT, dataEntity.text)
            // insertOrThrow raises SQLException on failure, which fromAction delivers as onError
            // instead of the -1 that insert would return.
            writableDatabase.insertOrThrow(TABLE_NAME, null, values)
        }
    }

    /** Every entry, in the order they were saved. */
    fun getAllDatEnityList(): Single<MutableList<DataEntity?>> {
        return Single.fromCallable {
            val list: MutableList<DataEntity?> = ArrayList()
            readableDatabase.query(
                TABLE_NAME, arrayOf(COLUMN_ID, COLUMN_IMAGE, COLUMN_TEXT),
                null, null, null, null, "$COLUMN_ID ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Indexes follow the projection above: 0 is id, 1 is image and 2 is text.
                    val dataEntity = DataEntity(cursor.getString(1), cursor.getString(2))
                    dataEntity.id = cursor.getInt(0)
                    list.add(dataEntity)
                }
            }
            list
        }
    }

    fun deleteRowOfThisId(id: Int): Completable {
        return Completable.fromAction {
            // An id with no matching row deletes nothing, and the Completable still completes
            // normally.
            writableDatabase.delete(TABLE_NAME, "$COLUMN_ID = ?", arrayOf(id.toString()))
        }
    }

    companion object {
        private const val DATABASE_NAME = "history.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "history"
        private const val COLUMN_ID = "id"
        private const val COLUMN_IMAGE = "image"
        private const val COLUMN_TEXT = "text"
    }
}
