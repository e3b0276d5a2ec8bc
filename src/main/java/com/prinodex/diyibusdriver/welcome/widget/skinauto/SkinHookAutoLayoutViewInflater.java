package com.prinodex.diyibusdriver.welcome.widget.skinauto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * The hook inflater TrackApplication hands to SkinCompatManager. The app's layouts need no
 * views of their own here, so it leaves every tag to the normal inflater.
 */
public class SkinHookAutoLayoutViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }
}
