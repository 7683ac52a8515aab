package com.cn.elrefen.chinaconstruction.Appbean;

/**
 * One row of a news, product or store list.
 */
public class NewsAppbean {
	private String title;
	private String content;
	private String source;
	private String addDate;
	private String minImage;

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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getMinImage() {
		return minImage;
	}

	public void setMinImage(String minImage) {
		this.minImage = minImage;
	}
}
