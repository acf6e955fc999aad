package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a like: the dynamic's like count now.
 */
public class Like extends BaseProtocol {
    private String like_num;

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
}
