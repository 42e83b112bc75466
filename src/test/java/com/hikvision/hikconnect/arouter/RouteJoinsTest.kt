package com.hikvision.hikconnect.arouter

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Every ARouter join the code names resolves once the app has started: each route path it navigates to
 * (build("/x"), build(CONSTANT), navigation("/x")) or registers, and each provider interface that other
 * files call. The joins are read from src/main/java and stubs/ as ../shared/routes reads them.
 */
@RunWith(RobolectricTestRunner::class)
class RouteJoinsTest {

    private val sources: Map<File, String> by lazy {
        listOf("src/main/java", "stubs").flatMap { root ->
            File(root).walkTopDown().filter { it.isFile && (it.name.endsWith(".kt") || it.name.endsWith(".java")) }.toList()
        }.associateWith { it.readText() }
    }

    /** Each route path the code navigates to or registers, with the files that name it. */
    private fun routePaths(): Map<String, Set<String>> {
        val consts = HashMap<String, String>()
        for (text in sources.values) {
            Regex("""(?:const\s+val|static\s+final\s+String)\s+(\w+)\s*(?::\s*String)?\s*=\s*"(/[^"]+)"""")
                .findAll(text).forEach { consts[it.groupValues[1]] = it.groupValues[2] }
        }
        val paths = sortedMapOf<String, MutableSet<String>>()
        fun add(path: String, file: File) = paths.getOrPut(path.substringBefore('?')) { sortedSetOf() }.add(file.name)
        for ((file, text) in sources) {
            Regex("""@Route\s*\(\s*path\s*=\s*"([^"]+)"""").findAll(text).forEach { add(it.groupValues[1], file) }
            Regex("""(?:\.build|\bnavigation)\(\s*"(/[^"]+)"""").findAll(text).forEach { add(it.groupValues[1], file) }
            Regex("""\.build\(\s*([A-Za-z_][\w.]*)\s*[,)]""").findAll(text).forEach { match ->
                consts[match.groupValues[1].substringAfterLast('.')]?.let { add(it, file) }
            }
        }
        return paths
    }

    /** Each provider interface (its class name) that another file names, with those files. */
    private fun providers(): Map<String, Set<String>> {
        val found = sortedMapOf<String, Set<String>>()
        for ((file, text) in sources) {
            val pkg = Regex("""(?m)^\s*package\s+([\w.]+)""").find(text)?.groupValues?.get(1) ?: continue
            Regex("""interface\s+(\w+)(?:<[^>]*>)?\s*(?::|extends)\s*[^{]*\bIProvider\b""").findAll(text).forEach { match ->
                val name = match.groupValues[1]
                val callers = sources.filter { (other, body) -> other != file && Regex("""\b$name\b""").containsMatchIn(body) }
                    .keys.map { it.name }.toSortedSet()
                if (callers.isNotEmpty()) found["$pkg.$name"] = callers
            }
        }
        return found
    }

    private fun resolves(path: String): Boolean = try {
        val postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        postcard.destination != null
    } catch (e: NoRouteFoundException) {
        false
    }

    @Test
    fun everyRouteAndProviderTheCodeNamesResolves() {
        val unresolved = ArrayList<String>()
        for ((path, files) in routePaths()) {
            if (!resolves(path)) unresolved.add("route $path <- $files")
        }
        for ((provider, callers) in providers()) {
            val service = ARouter.getInstance().navigation(Class.forName(provider))
            if (service == null) unresolved.add("provider $provider <- $callers")
        }
        assertEquals(unresolved.joinToString("\n"), emptyList<String>(), unresolved)
    }
}
