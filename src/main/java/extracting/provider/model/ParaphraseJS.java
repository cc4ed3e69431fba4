package extracting.provider.model;

/**
 * 段落实体，按段落id排序
 */
public class ParaphraseJS implements Comparable<ParaphraseJS> {
	private String duanluo_id;//段落id
	private String text;
	private String mulu_xq;
	private String yema;
	/**
	 * @return the duanluo_id
	 */
	public String getDuanluo_id() {
		return duanluo_id;
	}
	/**
	 * @param duanluo_id the duanluo_id to set
	 */
	public void setDuanluo_id(String duanluo_id) {
		this.duanluo_id = duanluo_id;
	}
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return the mulu_xq
	 */
	public String getMulu_xq() {
		return mulu_xq;
	}
	/**
	 * @param mulu_xq the mulu_xq to set
	 */
	public void setMulu_xq(String mulu_xq) {
		this.mulu_xq = mulu_xq;
	}
	/**
	 * @return the yema
	 */
	public String getYema() {
		return yema;
	}
	/**
	 * @param yema the yema to set
	 */
	public void setYema(String yema) {
		this.yema = yema;
	}
	
	@Override
	public int compareTo(ParaphraseJS par) {
		// duanluo_id must hold a decimal integer on both sides; null or non-numeric text throws
		// NumberFormatException while sorting.
		int dl = Integer.parseInt(this.duanluo_id);
		int pdl = Integer.parseInt(par.getDuanluo_id());
		// Numeric order, so "10" sorts after "9", unlike string order; equal ids compare as 0.
		if(dl > pdl) {
			return 1;
		}else if(dl < pdl) {
			return -1;
		}else {
			return 0;
		}
	}

	
	
	
	
}
