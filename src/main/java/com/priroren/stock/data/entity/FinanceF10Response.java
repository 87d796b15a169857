/*
 * Wraps a list of FinanceF10Item entries, with info and status strings, on top of
 * FundBaseResponse, and picks entries out by their integer type. Types 1, 2 and 200 each return
 * the first matching item in list order, or null if none matches. Type 3 allows several matches,
 * which are chosen by index.
 */
package com.priroren.stock.data.entity;

import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceF10Response extends FundBaseResponse{

	private String info;
	private List<FinanceF10Item> list;

	public FinanceF10Item getTypeData(int index) {
		List<FinanceF10Item> temp = new ArrayList<>();
		if (!StringUtils.isEmpty(list)) {
			for (FinanceF10Item item : list) {
				if (3 == item.getType()) {
					temp.add(item);
				}
			}
		}

		// No type-3 item gives null, and a single one is returned whatever index is. With two or
		// more, index selects by list order and must lie within 0 to count minus 1, or get throws
		// IndexOutOfBoundsException.
		return StringUtils.isEmpty(temp) ? null : temp.size() <= 1 ? temp.get(0) : temp.get(index);
	}

	public FinanceF10Item getTopData() {
		if (!StringUtils.isEmpty(list)) {
			for (FinanceF10Item item : list) {
				if (1 == item.getType()) {
					return item;
				}
			}
		}

		return null;
	}

	public FinanceF10Item getPieData() {
		if (!StringUtils.isEmpty(list)) {
			for (FinanceF10Item item : list) {
				if (200 == item.getType()) {
					return item;
				}
			}
		}

		return null;
	}

	public FinanceF10Item getBottomData() {
		if (!StringUtils.isEmpty(list)) {
			for (FinanceF10Item item : list) {
				if (2 == item.getType()) {
					return item;
				}
			}
		}

		return null;

	}

	private String status;


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<FinanceF10Item> getList() {
		return list;
	}

	public void setList(List<FinanceF10Item> list) {
		this.list = list;
	}

}
