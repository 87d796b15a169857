/*
 * Bundles four paging ints with ten FinanceInfoDetailData sections, each held as a separate
 * reference behind a plain getter and setter. Nothing here creates a section, so each stays null
 * until set. toString builds its text by concatenation and delegates to each printed section's own
 * toString.
 */
package com.priroren.stock.data.entity;

public class FinanceInfoData {

	/**
	 * All four ints default to 0 before their setters run, and a caller cannot tell that apart
	 * from an explicit 0.
	 */
	private int innercode;
	private int more;
	private int page;
	private int pagesize;
	/**
	 * The section fields share one type, so which section a value belongs to depends only on the
	 * setter used to store it.
	 */
	private FinanceInfoDetailData keyindicator;
	private FinanceInfoDetailData combrief;
	private FinanceInfoDetailData mainsector;
	private FinanceInfoDetailData senior;
	private FinanceInfoDetailData mainholder;
	private FinanceInfoDetailData sharechange;
	private FinanceInfoDetailData bonuslist;
	private FinanceInfoDetailData instituterate;
	private FinanceInfoDetailData predicinfo;
	private FinanceInfoDetailData forecast;

	/**
	 * Returns the stored reference, not a copy, so changes made through it are visible from this
	 * object.
	 */
	public FinanceInfoDetailData getForecast() {
		return forecast;
	}

	public void setForecast(FinanceInfoDetailData forecast) {
		this.forecast = forecast;
	}

	public FinanceInfoDetailData getPredicinfo() {
		return predicinfo;
	}

	public void setPredicinfo(FinanceInfoDetailData predicinfo) {
		this.predicinfo = predicinfo;
	}




	public int getInnercode() {
		return innercode;
	}

	public void setInnercode(int innercode) {
		this.innercode = innercode;
	}

	public int getMore() {
		return more;
	}

	public void setMore(int more) {
		this.more = more;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public FinanceInfoDetailData getKeyindicator() {
		return keyindicator;
	}

	public void setKeyindicator(FinanceInfoDetailData keyindicator) {
		this.keyindicator = keyindicator;
	}

	public FinanceInfoDetailData getCombrief() {
		return combrief;
	}

	public void setCombrief(FinanceInfoDetailData combrief) {
		this.combrief = combrief;
	}

	public FinanceInfoDetailData getMainsector() {
		return mainsector;
	}

	public void setMainsector(FinanceInfoDetailData mainsector) {
		this.mainsector = mainsector;
	}

	public FinanceInfoDetailData getSenior() {
		return senior;
	}

	public void setSenior(FinanceInfoDetailData senior) {
		this.senior = senior;
	}

	public FinanceInfoDetailData getMainholder() {
		return mainholder;
	}

	public void setMainholder(FinanceInfoDetailData mainholder) {
		this.mainholder = mainholder;
	}

	public FinanceInfoDetailData getSharechange() {
		return sharechange;
	}

	public void setSharechange(FinanceInfoDetailData sharechange) {
		this.sharechange = sharechange;
	}

	public FinanceInfoDetailData getBonuslist() {
		return bonuslist;
	}

	public void setBonuslist(FinanceInfoDetailData bonuslist) {
		this.bonuslist = bonuslist;
	}

	public FinanceInfoDetailData getInstituterate() {
		return instituterate;
	}

	public void setInstituterate(FinanceInfoDetailData instituterate) {
		this.instituterate = instituterate;
	}

	@Override
	public String toString() {
		// A null section is printed as the word null rather than throwing, because string
		// concatenation converts null references that way.
		return "FinanceInfoData{" +
				"innercode=" + innercode +
				", more=" + more +
				", page=" + page +
				", pagesize=" + pagesize +
				", keyindicator=" + keyindicator +
				", combrief=" + combrief +
				", mainsector=" + mainsector +
				", senior=" + senior +
				", mainholder=" + mainholder +
				", sharechange=" + sharechange +
				", bonuslist=" + bonuslist +
				", instituterate=" + instituterate +
				", predicinfo=" + predicinfo +
				'}';
	}


}
