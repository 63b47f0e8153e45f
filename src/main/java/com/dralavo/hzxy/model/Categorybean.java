/*
 * Holds a category's id and name plus its child categories.
 */
package com.dralavo.hzxy.model;

import java.util.List;

public class Categorybean {
	private String id;
	private String name;
	/**
	 * No list is created here, so getCategoryChildbeans returns null until a setter supplies one.
	 */
	private List<CategoryChildbean> categoryChildbeans;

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

	public List<CategoryChildbean> getCategoryChildbeans() {
		return categoryChildbeans;
	}

	public void setCategoryChildbeans(List<CategoryChildbean> categoryChildbeans) {
		this.categoryChildbeans = categoryChildbeans;
	}
}
