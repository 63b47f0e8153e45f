/*
 * Holds one review's name, score, creation date and content, all as strings, so a score must be
 * parsed before averaging.
 */
package com.dralavo.hzxy.model;

public class ReviewsBean {
	private String name;
	private String score;
	private String createDate;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
