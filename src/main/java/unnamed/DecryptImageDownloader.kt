package unnamed

import android.content.Context
import com.ys.universalimageloader.core.DisplayImageOptions
import com.ys.universalimageloader.core.download.BaseImageDownloader
import com.ys.universalimageloader.core.download.ImageDownloader
import java.io.InputStream

/**
 * The image downloader of message pictures: a URI wrapped in the DECRYPT scheme is opened through the
 * wrapped URI (http(s), file, content). Decrypting a picture that the device stored encrypted needs the
 * device's key and the player SDK's decoder (a stand-in here), so the stream is handed on as it was fetched.
 */
class DecryptImageDownloader(context: Context) : BaseImageDownloader(context) {

    override fun getStreamFromOtherSource(imageUri: String, options: DisplayImageOptions?): InputStream? {
        if (ImageDownloader.Scheme.ofUri(imageUri) == ImageDownloader.Scheme.DECRYPT) {
            return getStream(ImageDownloader.Scheme.DECRYPT.crop(imageUri), options)
        }
        return super.getStreamFromOtherSource(imageUri, options)
    }
}
