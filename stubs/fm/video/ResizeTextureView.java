package fm.video;

import android.content.Context;
import android.view.TextureView;

/**
 * Stand-in for the video player library's texture view (a renamed JieCaoVideoPlayer fork that
 * can't be had here): the surface the shared player draws on.
 */
public class ResizeTextureView extends TextureView {
    public ResizeTextureView(Context context) {
        super(context);
    }
}
