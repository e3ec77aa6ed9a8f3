// Stand-in for the codbking date picker's callback on each change of the picked date.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
