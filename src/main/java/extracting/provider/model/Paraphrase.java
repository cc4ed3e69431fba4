/*
 * A mutable bean for one paraphrase entry of a file: the file id, report type and name, an
 * ordinal, and two text fields. All fields are Strings with unchecked getters and setters. It is
 * the element type of the list passed to IndicatorsMapper.saveAll.
 */
package extracting.provider.model;

/**
 * 释义实体
 */
public class Paraphrase {
	private String wenjianId;//文件id
	private String baogaoLx;//报告类型
	private String baogaoMc;//报告名称
	private String xuhao;//序号
	private String shiyi;
	private String shiyiNr;
	
	
	
	public String getWenjianId() {
		return wenjianId;
	}

	public void setWenjianId(String wenjianId) {
		this.wenjianId = wenjianId;
	}

	public String getBaogaoLx() {
		return baogaoLx;
	}

	public void setBaogaoLx(String baogaoLx) {
		this.baogaoLx = baogaoLx;
	}

	public String getBaogaoMc() {
		return baogaoMc;
	}

	public void setBaogaoMc(String baogaoMc) {
		this.baogaoMc = baogaoMc;
	}

	public String getXuhao() {
		return xuhao;
	}

	public void setXuhao(String xuhao) {
		this.xuhao = xuhao;
	}

	public String getShiyi() {
		return shiyi;
	}

	public void setShiyi(String shiyi) {
		this.shiyi = shiyi;
	}

	public String getShiyiNr() {
		return shiyiNr;
	}

	public void setShiyiNr(String shiyiNr) {
		this.shiyiNr = shiyiNr;
	}

	
	
	
}
