/*
 * Holds one answer option of a question: a numeric ID, a title and its content text, each a plain
 * field with a getter and setter. optionId is a Long, so an unset option has a null ID, and
 * unboxing it to long throws NullPointerException.
 */
package com.zentafen.wetalk.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable{
	private static final long serialVersionUID = 6148925019047995166L;
	
	/**选项ID  长整型**/
	private Long optionId;
	/**选项标题**/
	private String title;
	/**选项内容**/
	private String optionContent;
	
	public String getOptionContent() {
		return optionContent;
	}
	public Long getOptionId() {
		return optionId;
	}
	public String getTitle() {
		return title;
	}
	public void setOptionContent(String optionContent) {
		this.optionContent = optionContent;
	}
	public void setOptionId(Long optionId) {
		this.optionId = optionId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
