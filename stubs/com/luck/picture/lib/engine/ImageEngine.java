// Stands in for PictureSelector's ImageEngine (com.luck.picture.lib.engine, not served): what loads a picture
// into an ImageView; the app's GlideEngine implements it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
