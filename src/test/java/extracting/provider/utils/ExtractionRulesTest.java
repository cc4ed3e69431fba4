/*
 * Runs the extraction helpers on fixed Chinese financial sentences and asserts their exact output:
 * clause cutting, indicator ordering, character and period processing, and paragraph sorting. The
 * first test also runs several main methods, checking what they print and what one of them posts
 * to a local receiver. Each test builds its own helpers or uses the two field instances.
 */
package extracting.provider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;

import extracting.provider.ModelServiceReceiver;
import extracting.provider.ServiceTestSupport;
import extracting.provider.model.Indicators;
import extracting.provider.model.ParaphraseJS;
import extracting.provider.service.impl.ParsingStatementsServiceImpl;
import extracting.provider.service.impl.parseSentencesPythonThead;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules that the extraction rests on, and the main methods that check them.
 */
public class ExtractionRulesTest {
	/**
	 * JUnit 4 makes a new test instance for each test method, so these two helpers never carry
	 * state from one test to the next.
	 */
	private final CharacterProcessing characterProcessing = new CharacterProcessing();
	private final TimeProcessing timeProcessing = new TimeProcessing();

	@Test
	public void ruleCheckMainsPrintTheParsedPeriods() throws Exception {
		String sentence = "2015年、2016年和2017年及2018年1-9月，公司财务费用分别为12,749.98万元、17,223.55万元、31,204.86万元和39,280.37万元";
		// The captured output is trimmed and split on any line break, so each printed line becomes
		// one list element, in the order the three main methods run.
		String out = ServiceTestSupport.printed(() -> {
			CharacterProcessing.main(null);
			TimeProcessing.main(null);
			ParsingStatementsServiceImpl.main(null);
		});
		assertEquals(Arrays.asList("2015年、2016年和2017年及2018年1-9月", "2012年、2013年、2014年", sentence, sentence,
				"2012年、2013年、2014年，公司营业收入从7.58亿元增长至9.96亿元，年复合增长率达到14.62%，应收账款余额及存货余额占用的流动资金也逐年增加，其年末合计余额分别达到4.74亿元、3.73亿元和3.33亿元"),
				Arrays.asList(out.trim().split("\\R")));

		// The property points the financial-model post at the receiver's /caiwu path; the finally
		// block clears it even if main throws, so later tests do not inherit it.
		String url = "http://localhost:" + ModelServiceReceiver.PORT + "/caiwu";
		ModelServiceReceiver receiver = ModelServiceReceiver.get();
		System.setProperty("parsing.relation.python.url", url);
		try {
			parseSentencesPythonThead.main(null);
		} finally {
			System.clearProperty("parsing.relation.python.url");
		}
		// Takes the /caiwu body matched by the JUZI_ID fragment; passing payload as the assertion
		// message shows the whole body when a check fails.
		String payload = receiver.bodies("/caiwu", "\"JUZI_ID\":\"12345678\"", 1).get(0);
		assertTrue(payload, payload.contains("\"JUZI_NR\":\"" + sentence + "\""));
		assertTrue(payload, payload.contains("\"WENJIAN_LX_BM\":\"test\""));
	}

	@Test
	public void cutSentenceGivesOneClausePerIndicator() {
		// Keys are "start,end=indicator" with each clause running up to the next indicator;
		// "remaining" holds the lead-in. For example, "2016年、2017年，公司" is 14 characters, so 营业收入
		// spans 14-18, and its clause ends at the comma at 34, putting 财务费用 at 35-39.
		Map<String, String> clauses = new DealSentence().cutSentence(Arrays.asList("营业收入", "财务费用"),
				"2016年、2017年，公司营业收入分别为1.00万元和2.00万元，财务费用为3.00万元");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("remaining", "2016年、2017年，公司");
		expected.put("14,18=营业收入", "营业收入分别为1.00万元和2.00万元，");
		expected.put("35,39=财务费用", "财务费用为3.00万元");
		assertEquals(expected, clauses);

		// "A占B" names the clause of B "A占B比例", with the positions of A and of "占B"
		clauses = new DealSentence().cutSentence(Arrays.asList("应收账款余额", "营业收入"), "2017年末，应收账款余额占营业收入比例为10.00%");
		// "2017年末，" is 7 characters, so the 6-character 应收账款余额 spans 7-13 and 占营业收入 spans 13-18.
		assertEquals("营业收入比例为10.00%", clauses.get("7,13;13,18=应收账款余额占营业收入比例"));
		assertEquals("应收账款余额占", clauses.get("7,13=应收账款余额"));
		// the position of "占B" covers the whole phrase
		clauses = new DealSentence().cutSentence(Arrays.asList("应收账款余额", "营业收入"), "2017年末，应收账款余额占当期营业收入比例为10.00%");
		// 占当期营业收入 is 7 characters, so the second span widens to 13-20.
		assertEquals("营业收入比例为10.00%", clauses.get("7,13;13,20=应收账款余额占当期营业收入比例"));
	}

	@Test
	public void attributeSortingOrdersByLengthAndByPosition() {
		// Longest first: 6, 4, then 2 characters.
		assertEquals(Arrays.asList("年复合增长率", "营业收入", "存货"),
				new AttributeSorting().sortList(new ArrayList<String>(Arrays.asList("存货", "年复合增长率", "营业收入"))));
		// a repeated word takes its next occurrence; a word not in the sentence is dropped
		assertEquals(Arrays.asList("存货", "营业收入", "存货"), new AttributeSorting()
				.bubbleSort(new ArrayList<String>(Arrays.asList("营业收入", "存货", "存货", "净利润")), "存货与营业收入及存货"));
		// a word whose only position is taken by another is dropped too
		assertEquals(Arrays.asList("营业收入"), new AttributeSorting()
				.bubbleSort(new ArrayList<String>(Arrays.asList("营业收入", "营业")), "营业收入增长"));
	}

	@Test
	public void updateIndicatorsReadsQualifierAndAttributeFromTheName() {
		Indicators indicators = new Indicators();
		indicators.setIndicatorName("营业收入同比变动");
		indicators.setValue("10.00%");
		Indicators updated = new ObjectEncapsulate().updateIndicators(indicators, "2017年营业收入同比变动10.00%");
		// After "2017年" (5 characters) and 营业收入 (5-9), 同比 spans 9-11 and 变动 spans 11-13.
		assertEquals("同比 9,11 变动 11,13", updated.getQualifier() + " " + updated.getQualifierIndex() + " "
				+ updated.getAttribute() + " " + updated.getAttributeIndex());
	}

	@Test
	public void characterProcessingFindsPositionsNumbersAndPeriods() {
		List<Integer> taken = new ArrayList<Integer>();
		// The shared taken list marks used positions: the first call claims 0-6, the second finds
		// the next occurrence after 和, and a missing text gives "-1".
		assertEquals("0,6", characterProcessing.getCoordinates(taken, "1.00万元", "1.00万元和1.00万元"));
		assertEquals("7,13", characterProcessing.getCoordinates(taken, "1.00万元", "1.00万元和1.00万元"));
		assertEquals("-1", characterProcessing.getCoordinates(taken, "2.00万元", "1.00万元和1.00万元"));

		assertEquals(Integer.valueOf(2017), characterProcessing.parsingNumber("二〇一七年年度报告"));
		assertEquals("1#2015年营业收入", characterProcessing.dealwithSentence("1.2015年营业收入"));
		// Of the two reports named, the one returned is the later-written 2016 report.
		assertEquals("2016年年度报告", characterProcessing.getTime("公司2017年年度报告及2016年年度报告"));
	}

	@Test
	public void timeProcessingReplacesPeriodWords() {
		assertEquals("2016年末、2017年末，存货余额", timeProcessing.replaceTime("报告期各期末，存货余额", "2016年、2017年", "2017"));
		// With no period list and reference year 2017, 上年度期末 becomes the end of 2016 and 期末 the
		// end of 2017.
		assertEquals("2016年12月31日应收账款较2017年12月31日减少", timeProcessing.replaceTime("上年度期末应收账款较期末减少", "", "2017"));

		Map<String, String> replaced = timeProcessing.parsingTimeReturnMap("2016年、2017年", null, "2015-2017年营业收入，报告期各期末存货");
		assertEquals("2015年、2016年、2017年营业收入，2016年末、2017年末存货", replaced.get("poriginalSentenceAi"));
		// Offsets are in the sentence after the year range is expanded: the 17-character
		// "2015年、2016年、2017年", then 营业收入 and the comma, put 报告期各期末 at 22-28, and its 13-character
		// replacement ends at 35.
		assertTrue(replaced.get("EXPAND_INFO"),
				replaced.get("EXPAND_INFO").startsWith("[{\"ori_b\":22,\"ori_e\":28,\"expand_b\":22,\"expand_e\":35,"));

		// each period word is recorded where it was replaced; words not in the sentence are not recorded
		replaced = timeProcessing.parsingTimeReturnMap("2016年、2017年", null, "报告期各期末存货，报告期内营业收入");
		JSONArray expanded = JSONArray.parseArray(replaced.get("EXPAND_INFO"));
		assertEquals(2, expanded.size());
		// 报告期 (16-19, after the 13-character first expansion) becomes the 11-character
		// "2016年、2017年", ending at 27; only 报告期 is replaced, not 报告期内.
		assertEquals("16 19 16 27", expanded.getJSONObject(1).getString("ori_b") + " " + expanded.getJSONObject(1).getString("ori_e")
				+ " " + expanded.getJSONObject(1).getString("expand_b") + " " + expanded.getJSONObject(1).getString("expand_e"));
		// with a reference year, as replaceTime does
		replaced = timeProcessing.parsingTimeReturnMap(null, "2017年", "上年度期初存货，期末存货，本年度营业收入");
		// 上年度期初 with reference year 2017 resolves to the end of 2015, and both 期末 and 本年度 to the
		// end of 2017, giving three recorded replacements.
		assertEquals("2015年12月31日存货，2017年12月31日存货，2017年12月31日营业收入", replaced.get("poriginalSentenceAi"));
		assertEquals(3, JSONArray.parseArray(replaced.get("EXPAND_INFO")).size());
	}

	@Test
	public void timeProcessingLocatesAndListsPeriods() {
		assertEquals("0,5", timeProcessing.getTimeIndex("2017年", "2017年营业收入"));
		// a year end falls back to 期末, another missing time to a period word
		assertEquals("0,2", timeProcessing.getTimeIndex("2017年12月31日", "期末存货余额"));
		assertEquals("0,3", timeProcessing.getTimeIndex("2016年", "报告期内营业收入"));
		// the compared year is not the value's time
		assertEquals("2017年", timeProcessing.parsingTimeString("2017年营业收入较2016年增长10.00%", "10.00%", "营业收入"));

		Map<String, String> clauses = new HashMap<String, String>();
		clauses.put("0,4=营业收入", "2015年至2017年营业收入分别为1万元、2万元和3万元");
		Map<String, List<String>> times = timeProcessing.parsingTime(clauses, "", "", "", clauses.get("0,4=营业收入"));
		// The key is the clause key prefixed with the number of periods found, here "3-".
		assertEquals(Arrays.asList("2015年", "2016年", "2017年"), times.get("3-0,4=营业收入"));
		// a month range at the end is kept whole; a range of quarters is not expanded
		clauses.put("0,4=营业收入", "2015年至2017年1-9月营业收入分别为1万元、2万元和3万元");
		times = timeProcessing.parsingTime(clauses, "", "", "", clauses.get("0,4=营业收入"));
		assertEquals(Arrays.asList("2015年", "2016年", "2017年1-9月"), times.get("3-0,4=营业收入"));
		clauses.put("0,4=营业收入", "第一季度至第三季度营业收入为9万元");
		assertTrue(timeProcessing.parsingTime(clauses, "", "", "", clauses.get("0,4=营业收入")).isEmpty());
		assertEquals("2016年6月、2017年1-9月、营业收入", timeProcessing.parsingTime("", null, "2016年6月至2017年1-9月营业收入"));
	}

	@Test
	public void paraphrasesSortByNumericParagraphId() {
		List<ParaphraseJS> paraphrases = new ArrayList<ParaphraseJS>();
		// As strings these would sort 1, 10, 9; the expected 1 9 10 shows the comparison is
		// numeric.
		for (String id : Arrays.asList("10", "9", "1")) {
			ParaphraseJS paraphrase = new ParaphraseJS();
			paraphrase.setDuanluo_id(id);
			paraphrases.add(paraphrase);
		}
		Collections.sort(paraphrases);
		assertEquals("1 9 10", paraphrases.get(0).getDuanluo_id() + " " + paraphrases.get(1).getDuanluo_id() + " "
				+ paraphrases.get(2).getDuanluo_id());
	}
}
