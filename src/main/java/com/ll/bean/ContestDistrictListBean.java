/*
 * Wraps the contest district list. Unlike most beans here, its entries keep private fields behind
 * getters and setters, so code that fills or reads an entry must go through those accessors.
 */
package com.ll.bean;

import java.util.List;

/**
 * 竞赛赛区列表 (LISTREGION)
 */
public class ContestDistrictListBean {
	public List<ContestDistrictJsonBean> list;

	public static class ContestDistrictJsonBean {
		private String name;
		private String description;
		private String baseId;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getBaseId() {
			return baseId;
		}

		public void setBaseId(String baseId) {
			this.baseId = baseId;
		}
	}
}
