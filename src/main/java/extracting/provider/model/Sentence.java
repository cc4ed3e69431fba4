/*
 * A mutable bean for one report sentence: its text, report and sentence codes, paragraph id,
 * offset value, an extra id and timestamps. SentenceMapper.saveList stores lists of it, and
 * getBySentenceCodingAndFileCoding returns one.
 */
package extracting.provider.model;

import java.util.Date;

/**
 * 句子实体
 */
public class Sentence {
	private String text;

	private String fileCoding;// 报告编码

    public String getText() {
		return text;
	}

	private String sentenceCoding;// 句子编码

	/**
	 * The Date fields hold the reference they are given, so changing that Date later also changes
	 * this bean's value.
	 */
	private Date createTime;

	private Date updateTime;

	private String offseValue;

	private String paragraphId;

	private String extendId1;

	/**
	 * The explicit no-argument constructor leaves every field null; callers fill the bean through
	 * its setters.
	 */
	public Sentence() {

	}

	public String getExtendId1() {
		return extendId1;
	}

	public String getOffseValue() {
		return offseValue;
	}

	public void setOffseValue(String offseValue) {
		this.offseValue = offseValue;
	}

	public String getParagraphId() {
		return paragraphId;
	}

	public void setParagraphId(String paragraphId) {
		this.paragraphId = paragraphId;
	}

	public void setExtendId1(String extendId1) {
		this.extendId1 = extendId1;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFileCoding() {
		return fileCoding;
	}

	public void setFileCoding(String fileCoding) {
		this.fileCoding = fileCoding;
	}

	public String getSentenceCoding() {
		return sentenceCoding;
	}

	public void setSentenceCoding(String sentenceCoding) {
		this.sentenceCoding = sentenceCoding;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
