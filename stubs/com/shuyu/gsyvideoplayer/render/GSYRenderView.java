// Replaces GSYVideoPlayer's render view: the surface a video would be drawn on (this stand-in decodes nothing).
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

public class GSYRenderView extends TextureView {
    public GSYRenderView(Context context) {
        super(context);
    }

    /** The frame on the surface, or null while nothing has been drawn. */
    public Bitmap initCover() {
        return isAvailable() ? getBitmap() : null;
    }
}
