/*
 * Stand-in for the AMap Android map SDK (com.amap.api.maps.MapView): only the members the app
 * calls. The real SDK draws map tiles through native libraries that cannot load on this JVM; this
 * view draws a plain background only.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view that holds one AMap. A tap on it reaches the map's OnMapClickListener with the tapped
 * position; the first layout reports the map as loaded.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls below have nothing to start, stop or save: there are no tiles.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onClick(new Point((int) event.getX(), (int) event.getY()));
        }
        return true;
    }
}
