package com.albetix.phone.gamecenter;

/**
 * The head of an old-style game screen: the game's name and logo, the issue on sale and the
 * balance (shown unit, two decimals).
 */
public class GameInfoBean {
    public String gameName;
    public String logo;
    public String lastResult;
    public String balance;
}
