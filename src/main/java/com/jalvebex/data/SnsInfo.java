/*
 * Holds one sns entry from a login response; it has only setters, so UserInfoParser fills it and
 * adds it to the list it stores on UserInfo.
 */
package com.jalvebex.data;

public final class SnsInfo {
	private String snsUserHeadicon;// 微博头像
	private String snsUserId;// 微博用户ID
	private String snsUserName;// 微博用户名
	private String weiboToken;
	/**
	 * Set by the parser from numeric element text.
	 */
	private int weiboState;
	private int weiboSource;
	public final void setSnsUserHeadicon(String snsUserHeadicon) {
		this.snsUserHeadicon = snsUserHeadicon;
	}
	public final void setWeiboSource(int weiboSource) {
		this.weiboSource = weiboSource;
	}
	public final void setWeiboState(int weiboState) {
		this.weiboState = weiboState;
	}
	public final void setSnsUserId(String snsUserId) {
		this.snsUserId = snsUserId;
	}
	public final void setSnsUserName(String snsUserName) {
		this.snsUserName = snsUserName;
	}
	public final void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}
}
