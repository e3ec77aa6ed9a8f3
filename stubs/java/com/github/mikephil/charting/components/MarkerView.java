// Stand-in for the MPAndroidChart 2.x marker: a view inflated from a layout that the chart draws over
// the point the user touched, after handing it that point through refreshContent.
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

    /** Called with the touched point before the marker is drawn; subclasses show its value. */
    public void refreshContent(Entry e) {
    }
}
