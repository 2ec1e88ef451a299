package com.demo.upload

/**
 * The upload server's answer to a chunk: job_id names the stored upload (empty when refused), msg
 * says what happened.
 */
data class JsonUploadBean(val job_id: String = "", val msg: String = "")
