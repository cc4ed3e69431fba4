/*
 * Plain bean for one labelled word of a sentence and its start and end positions. The positions
 * are held as strings, not numbers, and nothing here checks that start comes before end.
 */
package extracting.provider.model;

/**
 * 句子中标注的词及其位置
 */
public class IndicatorsType {
	/* 词 */
	private String word;
	/* 起始下标 */
	private String start_index;
	/* 结束下标 */
	private String end_index;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getStart_index() {
		return start_index;
	}

	public void setStart_index(String start_index) {
		this.start_index = start_index;
	}

	public String getEnd_index() {
		return end_index;
	}

	public void setEnd_index(String end_index) {
		this.end_index = end_index;
	}

}
