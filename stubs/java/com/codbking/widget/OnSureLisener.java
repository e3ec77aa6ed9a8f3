// Stand-in for the codbking date picker's confirm callback (the name's spelling is the library's).
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
