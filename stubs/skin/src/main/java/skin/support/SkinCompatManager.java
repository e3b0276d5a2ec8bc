/*
 * Stand-in for skin-support (skin.support.SkinCompatManager): only what TrackApplication calls,
 * init(...).addHookInflater(...).loadSkin(). Written from the app's calls, not from the library.
 * The stand-in has no skin packages, so views keep the app's own resources, and it does not
 * replace the activities' view factory (AppCompat's): the hook inflaters are kept, not installed.
 */
package skin.support;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {

    private static final String SP_NAME = "skin_support";
    private static final String KEY_SKIN_NAME = "skin_name";

    private static SkinCompatManager sInstance;

    private final Application mApplication;
    private final List<SkinLayoutInflater> mHookInflaters = new ArrayList<>();
    // "" is the default skin: the app's own resources.
    private String mSkinName = "";

    private SkinCompatManager(Application application) {
        mApplication = application;
    }

    public static SkinCompatManager init(Application application) {
        sInstance = new SkinCompatManager(application);
        return sInstance;
    }

    public SkinCompatManager addHookInflater(SkinLayoutInflater inflater) {
        mHookInflaters.add(inflater);
        return this;
    }

    /**
     * Loads the skin chosen last; when none was chosen that is the default skin.
     */
    public void loadSkin() {
        mSkinName = mApplication.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SKIN_NAME, "");
    }
}
