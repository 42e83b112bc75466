/*
 * A callable that sets up the texture currently bound to the given texture's target. It allocates
 * storage only when width, height and format are all given. It then sets nearest minification,
 * linear magnification and edge clamping on both axes, and checks for GL errors. It needs a
 * current GL context on the calling thread.
 */
package unnamed

import android.opengl.GLES20.*

import com.otaliastudios.opengl.texture.GlTexture

class TextureSetupAction(private val texture: GlTexture, private val width: Int?, private val height: Int?, private val internalFormat: Int?) : () -> Unit {
    override fun invoke() {
        // internalFormat also serves as the pixel format, with unsigned bytes and null data.
        // Storage is reserved but left unfilled.
        if (width != null && height != null && internalFormat != null) {
            // Allocate the texture storage when size and format are known.
            glTexImage2D(texture.target, 0, internalFormat, width, height, 0, internalFormat, GL_UNSIGNED_BYTE, null)
        }
        glTexParameterf(texture.target, GL_TEXTURE_MIN_FILTER, GL_NEAREST.toFloat())
        glTexParameterf(texture.target, GL_TEXTURE_MAG_FILTER, GL_LINEAR.toFloat())
        glTexParameteri(texture.target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE)
        glTexParameteri(texture.target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE)
        GlErrorChecker.checkGlError("glTexParameter")
    }
}
