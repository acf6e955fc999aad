/*
 * Holds the client configuration response, extending AuthVersion with a live-entry switch, a
 * plugin list, a domain list, three tab-menu lists, a user count, push settings and a novice-guide
 * flag. Apart from loadPlugins, every method here only reads or writes one field. loadPlugins
 * reads the plugins field, so it must run after setPlugins has stored the list; called earlier, it
 * does nothing.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.PushContext;
import com.app.model.protocol.bean.TabMenu;
import com.app.plugin.PluginB;

import java.util.List;

import pe.md_2;

/**
 * 描述: 客户端配置类
 */
public class ClientConfigP extends AuthVersion {

	private boolean is_support_live;//是否显示直播入口

    /**
     * A null or empty list makes loadPlugins return without doing anything.
     */
    private List<PluginB> plugins;//插件

    /**
	 * 域名列表
	 */
	private List<String> domains;

    private List<TabMenu> main_menus;

	private List<TabMenu> feed_menus;

	private List<TabMenu> home_menus;
	
	/**
	 * Reads 0 when the response omits it.
	 */
	private int user_num;
	
	/**
	 * 推送额外设置
	 */
	private PushContext push_context;
	
	private boolean novice_guide;//新手引导

	public boolean isIs_support_live() {
		return is_support_live;
	}

	public void setIs_support_live(boolean is_support_live) {
		this.is_support_live = is_support_live;
	}

	public List<PluginB> getPlugins() {
		return plugins;
	}

	public void setPlugins(List<PluginB> plugins) {
		this.plugins = plugins;
	}

	/**
	 * Passes the whole plugin list to md_2.yv().fy only when it is non-null and holds at least one
	 * entry; a missing or empty list returns without any call.
	 */
	public void loadPlugins() {
		if (null != plugins && plugins.size() != 0) {
			md_2.yv().fy(plugins);
		}
	}

	public int getUser_num() {
		return user_num;
	}

	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}

	public boolean isNovice_guide() {
		return novice_guide;
	}

	public void setNovice_guide(boolean novice_guide) {
		this.novice_guide = novice_guide;
	}

	/**
	 * get the domains value.
	 * 
	 * @return
	 */
	public List<String> getDomains() {
		return domains;
	}

	/**
	 * set the domains value.
	 *
	 */
	public void setDomains(List<String> domains) {
		this.domains = domains;
	}

	public PushContext getPush_context() {
		return push_context;
	}

	public void setPush_context(PushContext push_context) {
		this.push_context = push_context;
	}

	public List<TabMenu> getMain_menus() {
		return main_menus;
	}

	public void setMain_menus(List<TabMenu> main_menus) {
		this.main_menus = main_menus;
	}

	public List<TabMenu> getFeed_menus() {
		return feed_menus;
	}

	public void setFeed_menus(List<TabMenu> feed_menus) {
		this.feed_menus = feed_menus;
	}

	public List<TabMenu> getHome_menus() {
		return home_menus;
	}

	public void setHome_menus(List<TabMenu> home_menus) {
		this.home_menus = home_menus;
	}

}
