package cn.ralvovex.bodyknows.utils

import android.content.Context
import java.util.Locale

object LanguageUtil {
    /**
     * Makes the stored language ("zh", or "zh_Hans" for Chinese in simplified script) the locale of
     * the app's configuration.
     */
    fun initAppLanguage(context: Context, language: String) {
        // forLanguageTag needs BCP 47 hyphens, so "zh_Hans" becomes "zh-Hans"; with the underscore
        // the tag is not well-formed.
        val locale = Locale.forLanguageTag(language.replace('_', '-'))
        // The JVM default is set as well, so locale-aware formatting follows the app language.
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * The text in the app's language. Both stored languages are Chinese in simplified script, the
     * script the app's texts are written in, so the text is returned as it is.
     */
    fun getStr(text: CharSequence?): CharSequence? {
        return text
    }
}
