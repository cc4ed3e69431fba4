/*
 * A mutable bean for one extracted indicator: its report period, name, type and value, the file
 * and sentence codes that locate it, and several offset fields, qualifier and attribute text, and
 * the original and tagged text. Every field is a String except the two Date timestamps. Each field
 * has a getter and setter with no checks, so null or any text passes through unchanged.
 */
package extracting.provider.model;

import java.util.Date;

/*********
 * 指标实体
 *
 */
public class Indicators {
	/*报告期*/
	private String ReportDate;
	/*指标名*/
	private String IndicatorName;
	/*指标类型*/
	private String IndicatorType;
	/*指标值*/
	private String Value;
	/*排序*/
	private String sort;
	/*文件编码*/
	private String fileCoding;
	/*句子编码*/
	private String sentenceCoding;

	/**
	 * The accessors keep the upper-case name, as getEXTEND_ID1 and setEXTEND_ID1.
	 */
	private String EXTEND_ID1;
	//文本在原文的位置下标
	private String index;
	private String companyName;

	/**
	 * This getter sits above its field, and its setter is further down. Like the other offset
	 * fields, valueIndex is a String, so callers must parse it themselves if they need a number.
	 */
	public String getValueIndex() {
		return valueIndex;
	}

	private String valueIndex;




	private String timeIndex;

	//原文
	private String textOld;
	//带对应的文本
	private String text;
	//指标日期原文下标
	private String timeIndexExcel;	
	private String indexExcel;
	private String valueIndexExcel;
	//修饰词
	private String qualifier;
	private String qualifierIndex;
	//属性
	private String attribute;
	private String attributeIndex;
	/**
	 * The setters store the given Date reference itself, so later changes to that Date object also
	 * show through this bean.
	 */
	private Date createTime;
	private Date updateTime;
	
	
	
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

	public String getEXTEND_ID1() {
		return EXTEND_ID1;
	}

	public void setEXTEND_ID1(String eXTEND_ID1) {
		EXTEND_ID1 = eXTEND_ID1;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTextOld() {
		return textOld;
	}

	public void setTextOld(String textOld) {
		this.textOld = textOld;
	}





	public String getTimeIndexExcel() {
		return timeIndexExcel;
	}

	public void setTimeIndexExcel(String timeIndexExcel) {
		this.timeIndexExcel = timeIndexExcel;
	}

	public String getIndexExcel() {
		return indexExcel;
	}

	public void setIndexExcel(String indexExcel) {
		this.indexExcel = indexExcel;
	}

	public String getValueIndexExcel() {
		return valueIndexExcel;
	}

	public void setValueIndexExcel(String valueIndexExcel) {
		this.valueIndexExcel = valueIndexExcel;
	}

	public String getQualifier() {
		return qualifier;
	}

	public void setQualifier(String qualifier) {
		this.qualifier = qualifier;
	}

	public String getQualifierIndex() {
		return qualifierIndex;
	}

	public void setQualifierIndex(String qualifierIndex) {
		this.qualifierIndex = qualifierIndex;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getAttributeIndex() {
		return attributeIndex;
	}

	public void setAttributeIndex(String attributeIndex) {
		this.attributeIndex = attributeIndex;
	}

	public void setValueIndex(String valueIndex) {
		this.valueIndex = valueIndex;
	}

	public String getTimeIndex() {
		return timeIndex;
	}

	public void setTimeIndex(String timeIndex) {
		this.timeIndex = timeIndex;
	}
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * These setters assign the capitalised fields directly. The parameter names differ from the
	 * fields in case, so they need no this. prefix.
	 */
	public String getReportDate() {
		return ReportDate;
	}
	public void setReportDate(String reportDate) {
		ReportDate = reportDate;
	}
	public String getIndicatorName() {
		return IndicatorName;
	}
	public void setIndicatorName(String indicatorName) {
		IndicatorName = indicatorName;
	}
	public String getIndicatorType() {
		return IndicatorType;
	}
	public void setIndicatorType(String indicatorType) {
		IndicatorType = indicatorType;
	}
	/**
	 * Value is kept as text, so digits, units and separators reach callers exactly as they were
	 * set.
	 */
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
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
	

}
