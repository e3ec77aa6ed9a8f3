package org.calravio.ycrefreshviewlib;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int layoutManager = 0x7f040159;
        public static final int reverseLayout = 0x7f04020b;
        public static final int stackFromEnd = 0x7f04023a;
        public static final int spanCount = 0x7f040233;
        public static final int layout_progress = 0x7f040196;
        public static final int scrollbars = 0x7f040218;
        public static final int scrollbarStyle = 0x7f040217;
        public static final int swipeEnable = 0x7f040254;
        public static final int ios = 0x7f040144;
        public static final int layout_empty = 0x7f04018b;
        public static final int layout_error = 0x7f04018c;
        public static final int leftSwipe = 0x7f040199;
        public static final int recyclerClipToPadding = 0x7f040205;
        public static final int recyclerPadding = 0x7f040206;
        public static final int recyclerPaddingBottom = 0x7f040207;
        public static final int recyclerPaddingLeft = 0x7f040208;
        public static final int recyclerPaddingRight = 0x7f040209;
        public static final int recyclerPaddingTop = 0x7f04020a;
    }

    public static final class dimen {
        private dimen() {}

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07010c;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07010d;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07010e;
    }

    public static final class id {
        private id() {}

        public static final int horizontal = 0x7f0900ec;
        public static final int insideInset = 0x7f09011a;
        public static final int insideOverlay = 0x7f09011b;
        public static final int item_touch_helper_previous_elevation = 0x7f090122;
        public static final int none = 0x7f0901e9;
        public static final int outsideInset = 0x7f0901fa;
        public static final int outsideOverlay = 0x7f0901fb;
        public static final int progress = 0x7f09022c;
        public static final int vertical = 0x7f0903b6;
        public static final int empty = 0x7f0900ac;
        public static final int error = 0x7f0900b3;
        public static final int ptr_layout = 0x7f09022f;
    }

    public static final class layout {
        private layout() {}
        public static final int refresh_recyclerview = 0x7f0c0135;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f100040;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f040107, 0x7f040108,
                0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f040159,
                0x7f04020b, 0x7f040233, 0x7f04023a };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;

        public static final int[] YCRefreshView = {
                0x7f04018b, 0x7f04018c,
                0x7f040196, 0x7f040205, 0x7f040206, 0x7f040207,
                0x7f040208, 0x7f040209, 0x7f04020a, 0x7f040217,
                0x7f040218 };
        public static final int YCRefreshView_layout_empty = 0;
        public static final int YCRefreshView_layout_error = 1;
        public static final int YCRefreshView_layout_progress = 2;
        public static final int YCRefreshView_recyclerClipToPadding = 3;
        public static final int YCRefreshView_recyclerPadding = 4;
        public static final int YCRefreshView_recyclerPaddingBottom = 5;
        public static final int YCRefreshView_recyclerPaddingLeft = 6;
        public static final int YCRefreshView_recyclerPaddingRight = 7;
        public static final int YCRefreshView_recyclerPaddingTop = 8;
        public static final int YCRefreshView_scrollbarStyle = 9;
        public static final int YCRefreshView_scrollbars = 10;

        public static final int[] YCSwipeMenu = {
                0x7f040144, 0x7f040199,
                0x7f040254 };
        public static final int YCSwipeMenu_ios = 0;
        public static final int YCSwipeMenu_leftSwipe = 1;
        public static final int YCSwipeMenu_swipeEnable = 2;
    }
}
