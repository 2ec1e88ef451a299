/*
 * Holds one impression label as three strings and an int flag, all with plain accessors.
 */
package com.albetix.phone.bean;

/**
 * An impression (label) given to an anchor; check 1 shows it as chosen.
 */
public class ImpressBean {
    private String id;
    private String name;
    private String color;
    /**
     * check is an int, not a boolean, so an unset bean reads 0. Nothing limits it to 0 or 1.
     */
    private int check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
