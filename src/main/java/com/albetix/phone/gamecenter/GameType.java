package com.albetix.phone.gamecenter;

/**
 * The games of the old-style game centre and their lottery types (the "type" extra of the game
 * screens).
 */
public enum GameType {
    SIC_BO("26"),
    SIC_BO_THREE("27"),
    BACAARAT("28"),
    JINHUA("29"),
    DRAGON_TIGER("30"),
    WHEEL("31"),
    NIUNIU("10"),
    ONE_CAR("14"),
    SHISHI("11"),
    SHISHI_THREE("6"),
    MARK_SIX("8"),
    MARK_SIX_HK("7"),
    MARK_SIX_MC("32");

    public final String type;

    GameType(String type) {
        this.type = type;
    }
}
