/*
 * Plain bean of eight string fields, among them rank, frank, franknum, a color and a
 * numerator/denominator pair. Each getter and setter stores and returns its value unchanged, with
 * no conversion or checks.
 */
package com.priroren.stock.data.entity;

public class FundAppearanceData{
	
	private String type;
	private String updown;
	private String rank;
	private String frank;
	private String franknum;
	private String color;
	/**
	 * The numerator and denominator stay as text; no division happens here, so turning them into a
	 * ratio is left to callers.
	 */
	private String numerator;
	private String denominator;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public String getFrank() {
		return frank;
	}

	public void setFrank(String frank) {
		this.frank = frank;
	}

	public String getFranknum() {
		return franknum;
	}

	public void setFranknum(String franknum) {
		this.franknum = franknum;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getNumerator() {
		return numerator;
	}

	public void setNumerator(String numerator) {
		this.numerator = numerator;
	}

	public String getDenominator() {
		return denominator;
	}

	public void setDenominator(String denominator) {
		this.denominator = denominator;
	}

	
}
