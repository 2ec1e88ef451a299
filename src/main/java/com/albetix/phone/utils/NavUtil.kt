package com.albetix.phone.utils

import java.net.URLDecoder

/**
 * Links of the home config's tabs.
 */
object NavUtil {

    /**
     * A tab's address as it is to be opened: the config sends it URL-encoded.
     */
    fun decodeUrl(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: IllegalArgumentException) {
            url
        }
    }
}
