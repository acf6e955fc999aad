/*
 * Carries the result of a real-name verification request: an integer status with its text, an
 * authentication address, and certify and verify identifiers, added to whatever CoreProtocol
 * holds, each filled and read through its own setter and getter.
 */
package com.app.model.protocol;

/**
 * 描述:验证实名制实体
 */
public class AliverifyP extends CoreProtocol{
	
	/**
	 * Reads 0 when the response leaves it out, so a missing status looks the same as an explicit
	 * 0.
	 */
	private int status;  //状态码
	
	private String auth_url;//认证地址
	
	private String certify_id ;
	
	private String verify_no;
	
	private String status_text;//状态码描述

	public String getAuth_url() {
		return auth_url;
	}

	public String getCertify_id() {
		return certify_id;
	}

	public int getStatus() {
		return status;
	}

	public String getStatus_text() {
		return status_text;
	}

	public String getVerify_no() {
		return verify_no;
	}

	public void setAuth_url(String auth_url) {
		this.auth_url = auth_url;
	}

	public void setCertify_id(String certify_id) {
		this.certify_id = certify_id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public void setVerify_no(String verify_no) {
		this.verify_no = verify_no;
	}
	
	
}
