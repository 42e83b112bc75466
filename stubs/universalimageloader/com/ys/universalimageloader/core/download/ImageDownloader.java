// Stands in for the maker's fork of Universal Image Loader (com.ys.universalimageloader): what opens the stream of
// an image URI. A URI's scheme says where it lives; the fork adds the DECRYPT scheme for images that are stored
// encrypted and are opened by a downloader that decrypts them.
package com.ys.universalimageloader.core.download;

import com.ys.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public interface ImageDownloader {

    InputStream getStream(String imageUri, DisplayImageOptions options) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"),
        DECRYPT("decrypt"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        /** The scheme of the URI; UNKNOWN when none matches. */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /** Puts this scheme in front of the path: DECRYPT.wrap("http://a/b.jpg") is "decrypt://http://a/b.jpg". */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /** The path without this scheme's prefix. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
