/*
 * Wraps one list of tag strings; getList returns null until setList stores one.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A profile's tags.
 */
public class UserTag {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
