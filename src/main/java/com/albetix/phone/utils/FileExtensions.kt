package com.albetix.phone.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The file name of a path with its extension ("/a/b/clip.mp4" gives "clip.mp4"); null when the path
 * ends without a name.
 */
fun String.FileNameWithExtension(): String? = substringAfterLast('/').takeIf { it.isNotEmpty() }

/**
 * Writes the bitmap as a JPEG to path; the file, or null when it can't be written.
 */
fun Bitmap.saveToCache(path: String): File? = try {
    FileOutputStream(path).use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
    File(path)
} catch (e: IOException) {
    null
}
