/*
 * Serializable record for one discussion-forum section. It holds the id, name, introduction, logo
 * address, post and reply counts as strings, and an int status. Being Serializable lets an
 * instance be written out whole by Java serialization.
 */
package com.priroren.stock.data.entity;

import java.io.Serializable;

/**
 * 讨论区板块列表内容对应对象
 */
public class BbsBlockData implements Serializable{
	/**
	 * Kept fixed so Java serialization accepts instances written before compatible field changes;
	 * an incompatible change still fails on reading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 板块ID
	 */
	private String id;
	/**
	 * 板块名称
	 */
	private String forumName;

	/**
	 * 版块的状态  1 正常	2 禁言	3 封号
	 */
	private int forumStatus;

	/**
	 * 板块介绍信息
	 */
	private String introduction;

	/**
	 * 主帖数
	 */
	private String mainCount;

	/**
	 * hide has no doc and is kept as a string; nothing here reads its value.
	 */
	private String hide;

	/**
	 * 版块的图标地址
	 */
	private String forumLogo;

	/**
	 * 评论数
	 */
	private String replyCount;

	public String getForumLogo() {
		return forumLogo;
	}

	public void setForumLogo(String forumLogo) {
		this.forumLogo = forumLogo;
	}

	public String getForumName() {
		return forumName;
	}

	public void setForumName(String forumName) {
		this.forumName = forumName;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getMainCount() {
		return mainCount;
	}

	public void setMainCount(String mainCount) {
		this.mainCount = mainCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * Returns 1, 2 or 3 per the field doc. An object never set returns 0, which is none of those.
	 */
	public int getForumStatus() {
		return forumStatus;
	}

	public void setForumStatus(int forumStatus) {
		this.forumStatus = forumStatus;
	}
}
