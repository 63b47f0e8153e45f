/*
 * Holds one area record as strings: its id and name, a parent id, a path string, and creation and
 * modification dates.
 */
package com.dralavo.hzxy.model;

public class AreaInfo {
	private String id;
	private String name;
	private String parent_id;
	private String path;
	/**
	 * Dates stay unparsed strings, so callers must parse them before comparing.
	 */
	private String createDate;
	private String modifyDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
}
