/*
 * Groups the hands of several table layouts in one object, so one response can fill whichever
 * layouts apply; the fields of any layout not set stay null. Blue, red and the three players all
 * use the nested Hand, while dragon and tiger use DragonPai.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * The hands of a card-game draw: blue and red (baccarat, with their points), dragon and tiger
 * (one card each), and three players (Zha Jin Hua, with their hand's name).
 */
public class VSBean {
    private Hand blue;
    private Hand red;
    private DragonPai dragon;
    private DragonPai tiger;
    private Hand player1;
    private Hand player2;
    private Hand player3;

    public Hand getBlue() {
        return blue;
    }

    public void setBlue(Hand blue) {
        this.blue = blue;
    }

    public Hand getRed() {
        return red;
    }

    public void setRed(Hand red) {
        this.red = red;
    }

    public DragonPai getDragon() {
        return dragon;
    }

    public void setDragon(DragonPai dragon) {
        this.dragon = dragon;
    }

    public DragonPai getTiger() {
        return tiger;
    }

    public void setTiger(DragonPai tiger) {
        this.tiger = tiger;
    }

    public Hand getPlayer1() {
        return player1;
    }

    public void setPlayer1(Hand player1) {
        this.player1 = player1;
    }

    public Hand getPlayer2() {
        return player2;
    }

    public void setPlayer2(Hand player2) {
        this.player2 = player2;
    }

    public Hand getPlayer3() {
        return player3;
    }

    public void setPlayer3(Hand player3) {
        this.player3 = player3;
    }

    /**
     * A hand: its cards, its points and its name.
     */
    public static class Hand {
        /**
         * The cards in the order received; the setter keeps the caller's list itself rather than a
         * copy, so later changes to that list show here.
         */
        private List<String> pai;
        /**
         * Points as a string; nothing in this class parses or checks it.
         */
        private String dian;
        private String pai_type_str;

        public List<String> getPai() {
            return pai;
        }

        public void setPai(List<String> pai) {
            this.pai = pai;
        }

        public String getDian() {
            return dian;
        }

        public void setDian(String dian) {
            this.dian = dian;
        }

        public String getPai_type_str() {
            return pai_type_str;
        }

        public void setPai_type_str(String pai_type_str) {
            this.pai_type_str = pai_type_str;
        }
    }
}
