/*
 * Runs the extraction end to end. parse posts a document of sentences to
 * /extracting/parsingStatements, and the tests then read the sentence, paraphrase and indicators
 * rows, the exported workbook, the log file and the bodies the receiver caught. Document ids carry
 * RUN. Tests on the fixed sample sentence only count rows whose id is above the largest id seen
 * before the call, since earlier runs leave the same codes behind.
 */
package extracting.provider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSONObject;

import extracting.provider.ModelServiceReceiver;
import extracting.provider.ServiceTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The extraction, what it stores and what it posts to the model services.
 */
public class ExtractionTest extends ServiceTestSupport {
	@Autowired
	private ParsingStatementsService parsingStatementsService;

	/**
	 * Every sentence gets paragraph id 1; only the text and the heading vary.
	 */
	private static Map<String, String> sentence(String text, String mulu) {
		Map<String, String> sentence = new LinkedHashMap<String, String>();
		sentence.put("text", text);
		sentence.put("mulu_xq", mulu);
		sentence.put("duanluo_id", "1");
		return sentence;
	}

	private String parse(String documentId, String documentType, Map<String, Object> sentences, boolean exportExcel)
			throws Exception {
		// new JSONObject(true) keeps insertion order, so the posted JSON lists the fields in the
		// order they are put.
		JSONObject json = new JSONObject(true);
		json.put("documentId", documentId);
		json.put("projectId", "p-" + RUN);
		json.put("document", "招股说明书");
		json.put("documentType", documentType);
		json.put("financeSentences", sentences);
		// Only the first test, which reads a workbook back, sets this key.
		if (exportExcel) {
			json.put("exportExcel", "exportExcel");
		}
		return mockMvc.perform(post("/extracting/parsingStatements").param("jsonStr", json.toJSONString()))
				.andReturn().getResponse().getContentAsString();
	}

	/**
	 * Returns rows of a file or sentence as reportDate, indicatorName, indicatorType, value,
	 * valueIndex and EXTEND_ID1 joined by spaces, in id order. CONCAT_WS skips NULLs but keeps
	 * empty strings, so a row with no EXTEND_ID1 ends at valueIndex, while an empty reportDate
	 * leaves a leading space.
	 */
	private List<String> indicators(String where, String value) {
		return jdbcTemplate.queryForList("SELECT CONCAT_WS(' ', reportDate, indicatorName, indicatorType, value, valueIndex, EXTEND_ID1)"
				+ " FROM indicators WHERE " + where + " ORDER BY id", String.class, value);
	}

	@Test
	public void parsingStatementsStoresSentencesDefinitionsIndicatorsAndPostsToTheModels() throws Exception {
		String doc = "doc-" + RUN;
		Map<String, Object> sentences = new LinkedHashMap<String, Object>();
		sentences.put(doc + "-1", sentence("(1)报告期：指2015年、2016年和2017年", "第一节 释义"));
		sentences.put(doc + "-2", sentence("报告期内，公司营业收入分别为100.50万元、200.25万元和300.75万元", "第九节 财务会计信息"));
		sentences.put(doc + "-3", sentence("本节不含财务数据。", "第九节 财务会计信息"));
		// The test reads the export from this path and deletes it in finally, even when an
		// assertion fails.
		File excel = new File("D:\\test\\excle\\" + doc + ".xlsx");
		try {
			assertEquals("{\"code\":\"200\",\"message\":\"抽句完成\"}", parse(doc, "1", sentences, true));

			// All three sentences are stored, including the one without financial data.
			assertEquals(3, count("SELECT COUNT(*) FROM sentence WHERE fileCoding = ?", doc));
			// The definition is split at the colon into term and text, with sequence 0. The value
			// offsets below are character positions in the sentence: 100.50万元 starts after the 14
			// characters 报告期内，公司营业收入分别为 and is 8 characters long, giving 14,22.
			assertEquals(Arrays.asList("(1)报告期|指2015年、2016年和2017年|0"), jdbcTemplate.queryForList(
					"SELECT CONCAT_WS('|', shiyi, shiyiNr, xuhao) FROM paraphrase WHERE wenjianId = ?", String.class, doc));
			// the periods come from the 报告期 definition
			assertEquals(Arrays.asList("2015年 营业收入 金额 100.50万元 14,22", "2016年 营业收入 金额 200.25万元 23,31",
					"2017年 营业收入 金额 300.75万元 32,40"), indicators("fileCoding = ?", doc));

			try (XSSFWorkbook workbook = new XSSFWorkbook(excel)) {
				Sheet sheet = workbook.getSheetAt(0);
				// Last row number 3 means the title row plus one row per stored indicator, and row
				// 2, cell 10 holds the second value.
				assertEquals(3, sheet.getLastRowNum());
				assertEquals("指标名", sheet.getRow(0).getCell(4).getStringCellValue());
				assertEquals("200.25万元", sheet.getRow(2).getCell(10).getStringCellValue());
			}
		} finally {
			excel.delete();
		}

		// the financial and the person model each get every sentence of the document
		for (String model : Arrays.asList("/caiwu", "/ner")) {
			// get(0) fails with an IndexOutOfBoundsException if no payload containing the document
			// id arrived in time.
			String payload = receiver.bodies(model, doc, 1).get(0);
			for (String id : sentences.keySet()) {
				assertTrue(payload.contains("\"JUZI_ID\":\"" + id + "\""));
			}
		}
		// the relation service gets each sentence's labelled words; the log holds request and reply
		List<String> requests = receiver.bodies("/relation", "公司营业收入分别为", 1);
		// Only the request that carries sentence 2 is checked for the labelled word and its
		// positions.
		assertTrue(requests.get(0).contains("{\"word\":\"营业收入\",\"start_index\":\"21\",\"end_index\":\"25\"}"));
		// The log lies under parsing.text.url, which ServiceTestSupport sets to target/test-logs/,
		// and is named after the document id.
		String log = new String(Files.readAllBytes(new File("target/test-logs/" + doc + ".txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("句子id：" + doc));
		// The receiver's reply depends only on the body, so reply(request) rebuilds the answer the
		// service got back and wrote on the line after the request.
		assertTrue(log.contains(requests.get(0) + System.lineSeparator() + ModelServiceReceiver.reply(requests.get(0))));
	}

	@Test
	public void parsingStatementsAnswersErrorsAndStoresNothing() throws Exception {
		Map<String, Object> sentences = new LinkedHashMap<String, Object>();
		// Without documentId, projectId, document and documentType the call answers 202 and stores
		// no sentence.
		sentences.put("no-id-" + RUN, sentence("2017年营业收入为1.00万元", ""));
		JSONObject json = new JSONObject();
		json.put("financeSentences", sentences);
		mockMvc.perform(post("/extracting/parsingStatements").param("jsonStr", json.toJSONString()))
				.andExpect(jsonPath("$.code").value("202"));
		assertEquals(0, count("SELECT COUNT(*) FROM sentence WHERE sentenceCoding = ?", "no-id-" + RUN));

		// A jsonStr that is not JSON answers 500.
		mockMvc.perform(post("/extracting/parsingStatements").param("jsonStr", "not json"))
				.andExpect(jsonPath("$.code").value("500"));
	}

	@Test
	public void parsingStatementsReadsRangesComparisonsAndFlagsSentencesWithoutIndicators() throws Exception {
		String doc = "rules-" + RUN;
		Map<String, Object> sentences = new LinkedHashMap<String, Object>();
		sentences.put(doc + "-1", sentence("2015年至2017年1-9月，公司财务费用分别为1.00万元、2.00万元、3.00万元", ""));
		sentences.put(doc + "-2", sentence("本节另有其他款项5.00万元", ""));
		sentences.put(doc + "-3", sentence("第一季度至第三季度，公司营业收入为9.00万元", ""));
		sentences.put(doc + "-4", sentence("公司营业收入为100.00万元，较2016年的80.00万元增长25.00%", ""));
		assertEquals("{\"code\":\"200\",\"message\":\"抽句完成\"}", parse(doc, "1", sentences, false));

		// The range gives 2015年, 2016年 and 2017年1-9月 to the three 财务费用 values in turn, and the
		// quarter range gives no date. In sentence 4 only the compared 80.00万元 takes 2016年, while
		// 100.00万元 gets none.
		assertEquals(Arrays.asList("2015年 财务费用 金额 1.00万元 25,31", "2016年 财务费用 金额 2.00万元 32,38",
				"2017年1-9月 财务费用 金额 3.00万元 39,45", " 营业收入 金额 9.00万元 17,23", " 营业收入 金额 100.00万元 7,15",
				"2016年 营业收入 金额 80.00万元 23,30"), indicators("fileCoding = ?", doc));
		// a sentence with a value but no indicator is flagged, also after one with indicators
		assertEquals(Arrays.asList(doc + "-2"), jdbcTemplate.queryForList(
				"SELECT sentenceCoding FROM sentence WHERE fileCoding = ? AND extendId1 = '1'", String.class, doc));
		// Sentence 3 is still sent to the financial model.
		assertTrue(receiver.bodies("/caiwu", doc, 1).get(0).contains("\"JUZI_ID\":\"" + doc + "-3\""));
	}

	@Test
	public void consolidatedReportsSkipTitleSentencesAndMarkTheReportYear() throws Exception {
		String doc = "merge-" + RUN;
		Map<String, Object> sentences = new LinkedHashMap<String, Object>();
		sentences.put(doc + "-1", sentence("(1)本报告：指公司2017年年度报告", "释义"));
		sentences.put(doc + "-2", sentence("2016年、2017年，公司营业收入分别为1.00万元和2.00万元", "第四节"));
		sentences.put(doc + "-3", sentence("主要财务数据：2017年营业收入为3.00万元", "第四节"));
		// Only the stored rows are checked for this document type, not the response.
		parse(doc, "900068010301", sentences, false);

		// Sentence 3, which opens with the heading 主要财务数据：, is not stored; ordering by code keeps
		// the list stable.
		assertEquals(Arrays.asList(doc + "-1", doc + "-2"), jdbcTemplate.queryForList(
				"SELECT sentenceCoding FROM sentence WHERE fileCoding = ? ORDER BY sentenceCoding", String.class, doc));
		// 2017年, the year the 本报告 definition names, is marked 合并调整前, and 2016年 is marked 合并调整后.
		assertEquals(Arrays.asList("2016年 营业收入 金额 1.00万元 21,27 合并调整后", "2017年 营业收入 金额 2.00万元 28,34 合并调整前"),
				indicators("fileCoding = ?", doc));
	}

	@Test
	public void parsingStatementsTestStoresTheSampleSentence() throws Exception {
		// COALESCE gives 0 on an empty table. Only rows above these ids are counted, because every
		// run reuses the sample code abcd1234.
		int sentenceId = count("SELECT COALESCE(MAX(id), 0) FROM sentence");
		int indicatorId = count("SELECT COALESCE(MAX(id), 0) FROM indicators");
		mockMvc.perform(get("/extracting/parsingStatementsTest").param("jsonStr", "x"))
				.andExpect(jsonPath("$.code").value("200"));
		// Each call adds exactly one new sample sentence row.
		assertEquals(1, count("SELECT COUNT(*) FROM sentence WHERE sentenceCoding = 'abcd1234' AND id > ?", sentenceId));
		// "增长至" before the second value gives the direction
		assertEquals(Arrays.asList("2012年 营业收入 金额 7.58亿元 19,25", "2014年 营业收入 金额增加至 9.96亿元 28,34"),
				indicators("sentenceCoding = 'abcd1234' AND id > ?", Integer.toString(indicatorId)));
	}

	@Test
	public void extractSentanceTestPostsTheStoredWordsToTheRelationService() throws Exception {
		// The sample sentence is stored first, so that abcd1234 can be found.
		mockMvc.perform(get("/extracting/parsingStatementsTest").param("jsonStr", "x"));
		String payload = "{\"data\":[{\"sentence\":[\"2012年～2014年，公司营业收入从7.58亿元增长至9.96亿元，年复合增长率达到14.62%，"
				+ "应收账款余额及存货余额占用的流动资金也逐年增加，其年末合计余额分别达到4.74亿元、3.73亿元和3.33亿元\"],"
				+ "\"BaoGaoQi\":[{\"word\":\"2012年\",\"start_index\":\"0\",\"end_index\":\"5\"},"
				+ "{\"word\":\"2014年\",\"start_index\":\"6\",\"end_index\":\"11\"}],"
				+ "\"ZhiBiao\":[{\"word\":\"营业收入\",\"start_index\":\"14\",\"end_index\":\"18\"}],"
				+ "\"Zhi\":[{\"word\":\"7.58亿元\",\"start_index\":\"19\",\"end_index\":\"25\"},"
				+ "{\"word\":\"9.96亿元\",\"start_index\":\"28\",\"end_index\":\"34\"}],\"XianDingCi\":[],\"ShuXing\":[]}]}";
		// The receiver wraps whatever body it gets, so an answer equal to reply(payload) shows
		// that exactly this payload reached the relation service and its reply came back
		// unchanged.
		mockMvc.perform(get("/extracting/extractSentanceTest").param("sentanceId", "abcd1234"))
				.andExpect(content().string(ModelServiceReceiver.reply(payload)));
		// An unknown sentence id is answered with the text 无句子内容.
		mockMvc.perform(get("/extracting/extractSentanceTest").param("sentanceId", "unknown-" + RUN))
				.andExpect(content().string("无句子内容"));
	}

	@Test
	public void parsingTestStoresTheTestSentencesAndTheirIndicators() throws Exception {
		int sentenceId = count("SELECT COALESCE(MAX(id), 0) FROM sentence");
		int indicatorId = count("SELECT COALESCE(MAX(id), 0) FROM indicators");
		// The service is called directly as a bean, with null as its argument.
		assertEquals("200", parsingStatementsService.parsingTest(null).getCode());
		assertEquals(2, count("SELECT COUNT(*) FROM sentence WHERE fileCoding = 'test_excel_36' AND id > ?", sentenceId));
		List<String> stored = indicators("fileCoding = 'test_excel_36' AND id > ?", Integer.toString(indicatorId));
		// The list is sorted because the order of storage across the two sentences is not
		// asserted.
		Collections.sort(stored);
		assertEquals(Arrays.asList("2012年 营业收入 金额 7.58亿元 19,25", "2014年 营业收入 金额增加至 9.96亿元 28,34",
				"2015年 财务费用 金额 12,749.98万元 37,48", "2016年 财务费用 金额 17,223.55万元 49,60",
				"2017年 财务费用 金额 31,204.86万元 61,72", "2018年1-9月 财务费用 金额 39,280.37万元 73,84"), stored);
	}

	@Test
	public void deleteAllByXiangMuIdRemovesOnlyThatProjectsWorkingPapers() throws Exception {
		for (String project : Arrays.asList("del-" + RUN, "keep-" + RUN)) {
			// Each project gets one row in each of the three tables.
			parsingStatementsService.insertDiGaoXinxi(project, "w1", "01", "a.pdf", "pdf", "u", "y1", "/a.pdf");
			parsingStatementsService.insertYuanWenXinxi("w1", project, "d1", "营业收入", "b1");
			parsingStatementsService.saveYuanWenDuanLuo("w1", project, "营业收入", "b1", "1", "2");
		}
		// Deleting one project must leave exactly one row per table for the other.
		parsingStatementsService.deleteAllByXiangMuId("del-" + RUN);
		for (String table : Arrays.asList("digao_xinxi", "yuanwen_xinxi", "yuanwen_duanluo")) {
			assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table + " WHERE xiangmuId = ?", "del-" + RUN));
			assertEquals(table, 1, count("SELECT COUNT(*) FROM " + table + " WHERE xiangmuId = ?", "keep-" + RUN));
		}
	}
}
