package com.albetix.phone.gamecenter;

/**
 * The item views of the old-style option lists (see LotteryOptionsAdapter).
 */
public enum ItemTypeDef {
    ONE_LINE_2_MARGIN_S,
    SIX_MARK_TEXT
}
