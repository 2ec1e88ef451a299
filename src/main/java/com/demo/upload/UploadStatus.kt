/*
 * A closed set of upload states, so a when over UploadStatus can cover every case without an else
 * branch.
 */
package com.demo.upload

sealed class UploadStatus {
    object Idle : UploadStatus()
    data class Prepare(val message: String) : UploadStatus()
    data class Uploading(val progress: Int) : UploadStatus()
    data class Success(
        val message: String,
        val url: String
    ) : UploadStatus()
    data class Error(
        val message: String,
        val code: Int
    ) : UploadStatus()
    /**
     * Same fields as Error but a separate type, so handlers can tell the two apart.
     */
    data class ErrorRetry(
        val message: String,
        val code: Int
    ) : UploadStatus()
}
