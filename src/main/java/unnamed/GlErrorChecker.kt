package unnamed

import android.opengl.GLES20

/** Fails the GL step named [opName] (checkGlError) when GL reports an error for it. */
object GlErrorChecker {

    @JvmStatic
    fun checkGlError(opName: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$opName: glError 0x${Integer.toHexString(error)}")
        }
    }
}
