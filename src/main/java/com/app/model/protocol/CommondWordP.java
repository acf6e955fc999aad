package com.app.model.protocol;

import com.app.model.protocol.bean.CommondWordsInfo;

import java.util.List;

/**
 * A page of common phrases, or the phrases to save.
 */
public class CommondWordP extends BaseProtocol {
    private List<CommondWordsInfo> fast_words;

    public List<CommondWordsInfo> getFast_words() {
        return fast_words;
    }

    public void setFast_words(List<CommondWordsInfo> fast_words) {
        this.fast_words = fast_words;
    }
}
