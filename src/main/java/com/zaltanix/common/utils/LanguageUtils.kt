package com.zaltanix.common.utils

import java.util.Locale

/**
 * The phone's language, as the update download sends it.
 */
object LanguageUtils {

    /**
     * Only the ISO language code, without region, e.g. "zh" or "en".
     */
    fun getLanguage(): String = Locale.getDefault().language
}
