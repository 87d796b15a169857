/*
 * Serializable bean for one bank card entry. It holds identifiers, a card number, bank names and
 * logo, per-transaction, daily and withdrawal limits, a status with a message, a selection flag
 * and an arrival-expectation label. Every field is a String whose getter and setter store and
 * return it unchanged, so amounts and flags stay text and any parsing or comparison is left to
 * callers.
 */
package com.priroren.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FundBankInfoData implements Serializable {

	private String id;
	private String title;
	private String content;
	/**
	 * bankCard and cardno are separate fields with separate accessors; writing one leaves the
	 * other unchanged.
	 */
	private String bankCard;
	private String transaccountid;
	private String cardno;
	/**
	 * The annotation key equals the field name, so Gson reads bankid the same way with or without
	 * it; the annotation keeps the key fixed if the field is renamed, and the same holds for
	 * bankcode.
	 */
	@SerializedName("bankid")
	private String bankid;
	@SerializedName("bankcode")
	private String bankcode;
	private String bankname;
	/**
	 * onelimit, daylimit and drawmax are stored as text; nothing here parses them or checks them
	 * against each other.
	 */
	private String onelimit;
	private String banklogo;
	private String daylimit;
	private String bankfullname;
	private String drawmax;
	/**
	 * manstatus and manmessage are independent strings, and no accessor keeps them consistent with
	 * each other.
	 */
	private String manstatus;
	private String manmessage;
	/**
	 * A String rather than a boolean, so its selected and unselected values are whatever text the
	 * server or caller supplies.
	 */
	private String isSelect;
	private String predict;//到帐预期标签
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getBankCard() {
		return bankCard;
	}
	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}
	public String getTransaccountid() {
		return transaccountid;
	}

	public void setTransaccountid(String transaccountid) {
		this.transaccountid = transaccountid;
	}
	
	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getBankid() {
		return bankid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getOnelimit() {
		return onelimit;
	}

	public void setOnelimit(String onelimit) {
		this.onelimit = onelimit;
	}
	
	public String getBanklogo() {
		return banklogo;
	}

	public void setBanklogo(String banklogo) {
		this.banklogo = banklogo;
	}

	public String getDaylimit() {
		return daylimit;
	}

	public void setDaylimit(String daylimit) {
		this.daylimit = daylimit;
	}
	
	public String getBankfullname() {
		return bankfullname;
	}

	public void setBankfullname(String bankfullname) {
		this.bankfullname = bankfullname;
	}

	public String getDrawmax() {
		return drawmax;
	}

	public void setDrawmax(String drawmax) {
		this.drawmax = drawmax;
	}
	
	public String getManstatus() {
		return manstatus;
	}

	public void setManstatus(String manstatus) {
		this.manstatus = manstatus;
	}

	public String getManmessage() {
		return manmessage;
	}

	public void setManmessage(String manmessage) {
		this.manmessage = manmessage;
	}
	
	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getPredict() {
		return predict;
	}

	public void setPredict(String predict) {
		this.predict = predict;
	}

}
