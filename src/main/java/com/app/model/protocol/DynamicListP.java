/*
 * fastjson fills the two lists from the answer's feeds and tabs keys through the setters. Either
 * list stays null when the answer lacks that key.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * A page of dynamics, with the feed's tabs.
 */
public class DynamicListP extends BaseProtocol {
    private List<Dynamic> feeds;
    private List<TabMenu> tabs;

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }
}
