/*
 * Callback interface delivering an untyped record object together with an int play id.
 */
package com.nordatra.listener;

/**
 * 录像文件查询列表的接口响应
 */
public interface PlayBackSearchListener {

	void OnSearchResult(Object record,int playId);
}
