/*
 * Stand-in for skin-support (skin.support.app.SkinLayoutInflater): the hook that
 * SkinCompatManager.addHookInflater takes. Written from the app's calls, not from the library.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {

    /**
     * Makes the view for the layout tag name, or returns null to leave it to the normal inflater.
     */
    View createView(Context context, String name, AttributeSet attrs);
}
