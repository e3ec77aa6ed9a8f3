// Stand-in for the MPAndroidChart 2.x marker: a view inflated from a layout. The plain chart
// stand-in never shows it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Subclasses show the touched point's value here. */
    public void refreshContent(Entry e) {
    }
}
