/*
 * Stand-in for android-gif-drawable's native GIF decoder, whose library isn't built for this host:
 * a Robolectric shadow of its handle, registered in src/test/resources/robolectric.properties for
 * the tests and the start (with the package instrumented), that loads no library and opens every
 * GIF as an unreadable one (IOException), which the callers catch, keeping the image the view
 * already shows.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("no GIF decoder on this host");
    }
}
