package com.albetix.phone.bean;

import java.util.List;

/**
 * A winning line of a slot spin: the line's number and the grid positions (0-8, row order) it
 * passes.
 */
public class WinPosListBean {
    private int line;
    private List<Integer> pos;

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public List<Integer> getPos() {
        return pos;
    }

    public void setPos(List<Integer> pos) {
        this.pos = pos;
    }
}
