package com.hikvision.hikconnect.isapi

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type

/**
 * Implements an interface of ISAPI calls (methods annotated with @IsapiCall): each call becomes an
 * ISApiRequest, gets its headers from the header generator, is sent by the HTTP transfer, and the answer is
 * converted to the method's return type by the body converter. A method returning Unit/void ignores the answer.
 */
class ISAPIEmitter private constructor(
    private val convertFactory: BodyConvertFactory,
    private val httpTransfer: HttpTransfer,
    private val headerGenerator: (ISApiRequest) -> Map<String, String>
) {

    /** Turns a body object into text and answer text into an object. */
    interface BodyConvertFactory {
        fun toBody(value: Any): String

        fun fromBody(text: String, type: Type): Any?
    }

    /** Sends one request with its headers and returns the answer's body text. */
    interface HttpTransfer {
        @Throws(Exception::class)
        fun transfer(request: ISApiRequest, headers: Map<String, String>): String
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> create(api: Class<T>): T {
        val handler = InvocationHandler { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                return@InvocationHandler when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> api.name + "@ISAPIEmitter"
                }
            }
            invoke(method, args ?: emptyArray())
        }
        return Proxy.newProxyInstance(api.classLoader, arrayOf(api), handler) as T
    }

    private fun invoke(method: Method, args: Array<Any?>): Any? {
        val call = method.getAnnotation(IsapiCall::class.java)
            ?: throw IllegalArgumentException("${method.name} is not an ISAPI call")
        var serial: String? = null
        var path = call.path
        var body: String? = null
        method.parameterAnnotations.forEachIndexed { index, annotations ->
            for (annotation in annotations) {
                when (annotation) {
                    is DeviceSerial -> serial = args[index]?.toString()
                    is Path -> path = path.replace("{${annotation.value}}", args[index].toString())
                    is Body -> body = args[index]?.let { convertFactory.toBody(it) }
                }
            }
        }
        val request = ISApiRequest(
            serial ?: throw IllegalArgumentException("${method.name} names no device"),
            call.method,
            path,
            body
        )
        val answer = httpTransfer.transfer(request, headerGenerator(request))
        val returnType = method.genericReturnType
        if (returnType == Void.TYPE || returnType == Unit::class.java) return if (returnType == Void.TYPE) null else Unit
        return convertFactory.fromBody(answer, returnType)
    }

    class Builder {
        private var convertFactory: BodyConvertFactory? = null
        private var httpTransfer: HttpTransfer? = null
        private var headerGenerator: (ISApiRequest) -> Map<String, String> = { emptyMap() }

        fun bodyConvertFactory(factory: BodyConvertFactory) = apply { convertFactory = factory }

        fun withHttpTransfer(transfer: HttpTransfer) = apply { httpTransfer = transfer }

        fun headerGenerator(generator: (ISApiRequest) -> Map<String, String>) = apply { headerGenerator = generator }

        fun build(): ISAPIEmitter = ISAPIEmitter(
            convertFactory ?: throw IllegalStateException("no body converter"),
            httpTransfer ?: throw IllegalStateException("no http transfer"),
            headerGenerator
        )
    }
}
