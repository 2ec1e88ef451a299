package com.albetix.phone.gamecenter;

/**
 * The kinds of option items of the old-style game screens: how many share a row (of 12 spans)
 * and which item view shows them.
 */
public enum ItemTypesInfo {
    BACAARAT_OPTIONS(4, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    DRAGON_OPTIONS_1(4, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    DRAGON_OPTIONS_2(3, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    JINHUA_OPTIONS_1(4, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    JINHUA_OPTIONS_2(3, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    ONECAR_OPTIONS_1(3, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    ONECAR_OPTIONS_2(2, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    ONECAR_OPTIONS_3(6, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    WHEEL_OPTIONS_4(3, ItemTypeDef.ONE_LINE_2_MARGIN_S),
    MARK_SIX_TEXT(4, ItemTypeDef.SIX_MARK_TEXT);

    public final int spanSize;
    public final ItemTypeDef itemType;

    ItemTypesInfo(int spanSize, ItemTypeDef itemType) {
        this.spanSize = spanSize;
        this.itemType = itemType;
    }
}
