/*
 * Keeps the chosen language and the server address in the "main_preferences" store and applies the
 * language to Android contexts. configure reads the saved "manual_lang" and passes it to setLang
 * on the shared instance. setLang records currentLocale, sets the JVM default locale and saves the
 * choice. context() later reuses that locale to build each activity's context, choosing the locale
 * API by SDK level.
 */
package m1.global.tv

import android.content.Context
import android.os.Build
import android.os.LocaleList

import java.util.Locale

import m1.global.tv.data.M1GlobalData

open class Settings() {
    companion object {
        /**
         * It is mutable and the class is open, so a subclass instance can replace it; configure,
         * context() and M1Activity all go through it.
         */
        var shared = Settings()

        fun configure(baseContext: Context) {
            val prefs = baseContext.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
            // With nothing saved, the fallback is a display name such as "English". setLang
            // rejects that, so currentLocale keeps its initial value.
            val lang = prefs.getString("manual_lang", Locale.getDefault().displayLanguage)
            shared.setLang(lang, baseContext)
        }
    }

    /**
     * Starts as the language-only part of the default locale at construction time, with no
     * country.
     */
    var currentLocale: Locale = Locale(Locale.getDefault().language)
        private set

    /**
     * Address of the app's server, always ending with "/"; the Java half reads it too. Stored in
     * the "main_preferences" key "server_url"; the default is the host the app names.
     */
    open var serverUrl: String
        get() = M1GlobalData.context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
            .getString("server_url", null) ?: "https://" + Activity_Start.M1_Host + "/"
        set(value) {
            M1GlobalData.context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
                .putString("server_url", if (value.endsWith("/")) value else "$value/").commit()
        }

    open val currentLang: String
        get() {
            val context = M1GlobalData.context
            // Returns a display name such as "English", not one of the codes that setLang accepts.
            return context.resources.configuration.locale.displayLanguage
        }

    open fun setLang(lang: String, context: Context) {
        // Only these three codes are accepted; any other value returns before anything is changed
        // or saved.
        if (lang != "ru" && lang != "en" && lang != "zh") {
            return
        }

        currentLocale = Locale(lang)
        Locale.setDefault(currentLocale)

        val resources = context.resources
        val configuration = resources.configuration

        // Both branches change the resources' own configuration object in place.
        if (Build.VERSION.SDK_INT > 24) {
            configuration.setLocales(LocaleList(currentLocale))
        } else {
            configuration.locale = currentLocale
        }

        if (Build.VERSION.SDK_INT > 17) {
            context.createConfigurationContext(configuration)
        } else {
            context.resources.updateConfiguration(configuration, M1GlobalData.context.resources.displayMetrics)
        }

        val prefs = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
        // commit writes synchronously, so the choice is saved before configure reads it on the
        // next start.
        prefs.edit().putString("manual_lang", lang).commit()
    }

    /**
     * Uses shared.currentLocale, not this instance's. On API 18 and later it returns a new
     * configured context; otherwise it updates the resources in place and returns the same
     * context.
     */
    open fun context(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration

        if (Build.VERSION.SDK_INT > 24) {
            configuration.setLocales(LocaleList(shared.currentLocale))
        } else {
            configuration.locale = shared.currentLocale
        }

        if (Build.VERSION.SDK_INT > 17) {
            val config = context.createConfigurationContext(configuration)
            return config
        } else {
            context.resources?.updateConfiguration(configuration, M1GlobalData.context.resources.displayMetrics)
        }

        return context
    }
}
