// Stand-in for the GIF view: a plain ImageView. The served library's native decoder cannot run
// here, so a GIF shows as its first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
