/*
 * Adds the page's recharge info and a tip popup to the list protocol, plus negative error codes
 * that callers compare against the inherited error code. The codes are per-instance final fields
 * marked @JSONField(serialize = false), so fastjson leaves them out of serialized output, while
 * recharge and tip_popup are bound through their accessors.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 基础/主页面协议。
 */
public class BaseProtocol extends CoreListProtocol {

	/**
	 * 弹框类型的错误，错误码定义
	 */
	@JSONField(serialize = false)
	public final int ErrorDialog = -3;

	/**
	 * 闪送取消的错误，错误码定义
	 */
	@JSONField(serialize = false)
	public final int ErrorThrowBall = -301;


	/**
	 * 1v1视频通话充值速度太快
	 */
	@JSONField(serialize = false)
	public final int ErrorVideoSpeed = -302;
	/**
	 * 1v1语音通话充值速度太快
	 */
	@JSONField(serialize = false)
	public final int ErrorVoiceSpeed = -303;
	/**
	 * 弹框类型的错误，错误码定义
	 */
	@JSONField(serialize = false)
	public final int ErrorTipPopup = -2;
	
	/**
	 * 当前页面充值信息
	 */
	private Recharge recharge;

	/**
	 * 当弹框类型错误的时候：弹框
	 */
	private TipPopup tip_popup;


	/**
	 * 获取recharge
	 * 
	 * @return recharge recharge
	 */
	public Recharge getRecharge() {
		return recharge;
	}

	/**
	 * 获取tip_popup 当弹框类型错误的时候：弹框
	 * 
	 * @return tip_popup tip_popup
	 */
	public TipPopup getTip_popup() {
		return tip_popup;
	}

	/**
	 * True only when the inherited error code is exactly -3; any other value, 0 included, gives
	 * false.
	 */
	public boolean isDialogError() {
		return ErrorDialog == getError_code();
	}

	/**
	 * True only for error code -2, the case in which tip_popup carries the popup to show.
	 */
	public boolean isTipPopupError() {
		return ErrorTipPopup == getError_code();
	}

	/**
	 * 设置recharge 当前页面充值信息
	 */
	public void setRecharge(Recharge recharge) {
		this.recharge = recharge;
	}

	/**
	 * 设置tip_popup 当弹框类型错误的时候：弹框
	 */
	public void setTip_popup(TipPopup tip_popup) {
		this.tip_popup = tip_popup;
	}

}
