/*
 * Moves data between Android storage and plain files. One method copies the content behind a uri
 * into a new file in the cache, so code that needs a File, such as ImageUtils.pdfToBitmap, can
 * read it. The other writes a text note to external storage. Neither keeps state.
 */
package com.quasavan.imagetextreader.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException

class FileUtil {
    companion object {
        /**
         * Copies the content behind the uri into a new file in cacheDir.
         */
        @Throws(IOException::class)
        fun from(context: Context, uri: Uri): File {
            // createTempFile adds a unique part between prefix and suffix, so calls do not
            // overwrite each other; the files stay until deleted or the cache is cleared.
            val file = File.createTempFile("document", ".tmp", context.cacheDir)
            // The !! throws if the resolver gives no stream; use closes both streams even when
            // copyTo fails.
            context.contentResolver.openInputStream(uri)!!.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            return file
        }

        /**
         * Writes the text to <external storage>/Notes/<fileName>, where SpeakActivity shares it from.
         */
        fun generateNoteOnSD(fileName: String, body: String) {
            try {
                val root = File(Environment.getExternalStorageDirectory(), "Notes")
                if (!root.exists()) root.mkdirs()
                // FileWriter without append overwrites any earlier note of the same name.
                val writer = FileWriter(File(root, fileName))
                writer.append(body)
                writer.flush()
                writer.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
