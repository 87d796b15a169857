/*
 * Carries two FriendMineData lists that are stored and returned by reference with no copying. Only
 * the setters assign them, so both start as null.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FriendMineResponse {
	private List<FriendMineData> newFriendList;//本地通讯录好友列表
	private List<FriendMineData> myFriendList;//通讯录好友列表，除自己以外列表
	
	public List<FriendMineData> getNewFriendList() {
		return newFriendList;
	}
	public void setNewFriendList(List<FriendMineData> newFriendList) {
		this.newFriendList = newFriendList;
	}
	public List<FriendMineData> getMyFriendList() {
		return myFriendList;
	}
	public void setMyFriendList(List<FriendMineData> myFriendList) {
		this.myFriendList = myFriendList;
	}

}
