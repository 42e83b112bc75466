/*
 * A sealed hierarchy of download config kinds: a module list, web config options, a language key,
 * a deprecated config-option list, and LanguageType. Every variant except LanguageType is a data
 * class. LanguageType instead writes its own equals and hashCode over a mutable key.
 */
package hik.common.os.commondownload

import hik.common.os.commondownload.repository.data.ModuleInfo

sealed class DownloadType {

    /** Module list download */
    data class ModuleListType(val moduleList: List<ModuleInfo>) : DownloadType() {

        override fun toString(): String {
            return "FlutterWebUpdateType(moduleList=$moduleList)"
        }
    }


    /**
     * The list defaults to empty, so under data-class equality any two WebType() instances built
     * without arguments are equal.
     */
    data class WebType(val configOps: List<String> = listOf()) : DownloadType()

    data class LanguageKeyType(val languageKey: String) : DownloadType() {

        override fun toString(): String {
            return "AxiomSoundType(languageKey=$languageKey)"
        }
    }

    /**
     * It's deprecated.
     * Use [ModuleListType] instead
     */
    @Deprecated("FlutterWebUpdateType")
    data class FlutterUpdateType(val configOps: List<String> = listOf()) : DownloadType()

    class LanguageType protected constructor() : DownloadType() {
        /**
         * Exposes languageKey to Java as a plain public field with no getter or setter, and it
         * stays writable after construction.
         */
        @JvmField
        var languageKey: String? = null

        // Compares the language keys of both instances
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LanguageType) return false
            return languageKey == other.languageKey
        }

        // Hashes the language key, or zero when it is null
        override fun hashCode(): Int {
            return languageKey?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "LanguageType(languageKey=null)"
        }
    }

}
