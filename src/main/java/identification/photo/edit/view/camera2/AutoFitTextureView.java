/*
 * A TextureView with only the XML constructor; Camera2Helper draws the preview into it.
 */
package identification.photo.edit.view.camera2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
