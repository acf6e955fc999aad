package com.app.model.protocol.bean;

/**
 * A count offered in the gift panel's count list.
 */
public class SelectNumber {
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
