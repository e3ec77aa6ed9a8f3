package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng share's ShareBoardConfig: the look of the share board. The stand-in's board
 * is a plain list, so the shape has no effect.
 */
public class ShareBoardConfig {

    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
