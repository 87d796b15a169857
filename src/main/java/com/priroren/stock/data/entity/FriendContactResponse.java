/*
 * Holds two FriendMineData lists, a contact-friend list and a new-friend list. The setters store
 * each list and the getters return it unchanged, and both stay null until set.
 */
package com.priroren.stock.data.entity;

import java.util.List;

public class FriendContactResponse {
	private List<FriendMineData> contactFriendList;
	private List<FriendMineData> newFriendList;

	public List<FriendMineData> getContactFriendList() {
		return contactFriendList;
	}

	public void setContactFriendList(List<FriendMineData> contactFriendList) {
		this.contactFriendList = contactFriendList;
	}

	public List<FriendMineData> getNewFriendList() {
		return newFriendList;
	}

	public void setNewFriendList(List<FriendMineData> newFriendList) {
		this.newFriendList = newFriendList;
	}
	
}
