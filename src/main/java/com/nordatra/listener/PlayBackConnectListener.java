package com.nordatra.listener;

/**
 * 用于监听 录像回放的连接
 */
public interface PlayBackConnectListener {

	
	/**
	 * 连接成功
	 * @param playid
	 */
	void OnSuccess(int playid);
	
	/**
	 * 连接建立
	 * @param playid
	 * @param resultcode
	 */
	void OnConnect(int playid,int resultcode);
	
	/**
	 * 登录结果
	 * @param playid
	 * @param resultcode
	 */
	void OnLogin(int playid,int resultcode);
	
	/**
	 * 认证结果
	 * @param playid
	 * @param resultcode
	 */
	void OnVerify(int playid,int resultcode);
}
