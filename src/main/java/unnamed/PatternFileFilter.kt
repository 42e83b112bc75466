package unnamed

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

/** Accepts the files whose whole name matches [pattern]. */
class PatternFileFilter(private val pattern: Pattern) : FileFilter {
    override fun accept(file: File): Boolean = pattern.matcher(file.name).matches()
}
