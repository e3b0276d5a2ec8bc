/*
 * Stand-in for the "infowindwos" map marker library
 * (com.infowindwos.map.marker.library.viewholder.MapInfoWindowViewHolder): only the members the
 * app calls. Written from the app's calls, not from the library.
 */
package com.infowindwos.map.marker.library.viewholder;

import android.view.View;
import android.widget.TextView;

/**
 * The inflated info window that BaseInfoWindowView.bindData fills in.
 */
public class MapInfoWindowViewHolder {

    private final View mItemView;

    public MapInfoWindowViewHolder(View itemView) {
        mItemView = itemView;
    }

    /**
     * Sets the text of the TextView with id viewId inside the info window.
     */
    public MapInfoWindowViewHolder setText(int viewId, String text) {
        TextView textView = mItemView.findViewById(viewId);
        textView.setText(text);
        return this;
    }
}
