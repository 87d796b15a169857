/*
 * Models the reply to the initial chat-screen request for asking a stock expert. Status strings
 * code, message and result sit at the top, and dataResult nests the expert, sender and user
 * profiles plus a paged reply list. Profiles reuse AskStockGeniusListResp.UserData and reply
 * entries reuse AskStockReplyData, so chat and question screens share one shape. DataResult and
 * AskStockReplyList are non-static inner classes, so each instance belongs to an enclosing
 * response object.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/***@desc : 提问股神：聊天界面初始获取的信息
 * */

public class AskStockGeniusChatListResponse {
	private String code;
	private String message;
	private String result;

	/**
	 * There is no annotation here, so under default naming this fills only from a key spelled
	 * dataResult; otherwise it stays null and getDataResult returns null.
	 */
	private DataResult dataResult;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public DataResult getDataResult() {
		return dataResult;
	}

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	/**
	 * The annotations map niuInfo, questionReplyInfo and sendUserInfo to differently named fields,
	 * so the JSON and Java names must be checked side by side when editing.
	 */
	public class DataResult {

		/**
		 * 股神信息
		 */
		@SerializedName("niuInfo")
		AskStockGeniusListResp.UserData geniusData;

		/**
		 * 回复信息
		 */
		@SerializedName("questionReplyInfo")
		AskStockReplyList replyList;

		@SerializedName("sendUserInfo")
		AskStockGeniusListResp.UserData senderInfo;

		/**
		 * userInfo has no annotation, so it matches a key named userInfo directly.
		 */
		AskStockGeniusListResp.UserData userInfo;

		public AskStockReplyList getReplyList() {
			return replyList;
		}

		public void setReplyList(AskStockReplyList replyList) {
			this.replyList = replyList;
		}

		public AskStockGeniusListResp.UserData getGeniusData() {
			return geniusData;
		}

		public void setGeniusData(AskStockGeniusListResp.UserData geniusData) {
			this.geniusData = geniusData;
		}

		public AskStockGeniusListResp.UserData getSenderInfo() {
			return senderInfo;
		}

		public void setSenderInfo(AskStockGeniusListResp.UserData senderInfo) {
			this.senderInfo = senderInfo;
		}

		public AskStockGeniusListResp.UserData getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(AskStockGeniusListResp.UserData userInfo) {
			this.userInfo = userInfo;
		}

	}

	/**
	 * Holds one page of replies. page and pageCount are strings, so paging arithmetic needs them
	 * parsed first.
	 */
	public class AskStockReplyList {

		/**
		 * 获取起始页
		 */
		String page;

		/**
		 * 页码个数
		 */
		String pageCount;

		/**
		 * 回复的列表数据：回复内容 跟提问的聊天数据结构一致，就用同一个model叭叭
		 */
		@SerializedName("questionReplyList")
		List<AskStockReplyData> replyList;

		/**
		 * 1可以继续提问 0不可以继续提问
		 */
		String isCanAdd;

		/**
		 * tip has no annotation and no doc, so it fills only from a key spelled tip.
		 */
		String tip;

		List<AskStockChatRecommendCourseData> courseData;

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getPageCount() {
			return pageCount;
		}

		public void setPageCount(String pageCount) {
			this.pageCount = pageCount;
		}

		public List<AskStockReplyData> getReplyList() {
			return replyList;
		}

		public void setReplyList(List<AskStockReplyData> replyList) {
			this.replyList = replyList;
		}

		public String getTip() {
			return tip;
		}

		public void setTip(String tip) {
			this.tip = tip;
		}

		/**
		 * Returns "1" when more questions are allowed and "0" when not. The field doc covers no
		 * other value, including null when the key is absent.
		 */
		public String getIsCanAdd() {
			return isCanAdd;
		}

		public void setIsCanAdd(String isCanAdd) {
			this.isCanAdd = isCanAdd;
		}

		public List<AskStockChatRecommendCourseData> getCourseData() {
			return courseData;
		}

		public void setCourseData(List<AskStockChatRecommendCourseData> courseData) {
			this.courseData = courseData;
		}

		/**
		 * liveData is a single object, while courseData is a list. It is declared after the
		 * methods, which does not change how Gson fills it.
		 */
		AskStockChatRecommendLiveData liveData;

		public AskStockChatRecommendLiveData getLiveData() {
			return liveData;
		}

		public void setLiveData(AskStockChatRecommendLiveData liveData) {
			this.liveData = liveData;
		}
	}
}
