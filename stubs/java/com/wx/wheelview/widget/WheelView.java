// Stand-in for the wx WheelView: a single-choice list of the given items; the checked row (by tap or
// setSelection) is the selection item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    /** Shows the items (by toString) and selects the first. */
    public void setWheelData(List<?> data) {
        setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(data)));
        if (!data.isEmpty()) {
            setSelection(0);
        }
    }

    @Override
    public void setSelection(int position) {
        setItemChecked(position, true);
        super.setSelection(position);
    }

    /** The selected item, or null without data. */
    public Object getSelectionItem() {
        int position = getCheckedItemPosition();
        return getAdapter() == null || position < 0 || position >= getAdapter().getCount() ? null : getAdapter().getItem(position);
    }
}
