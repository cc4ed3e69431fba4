package extracting.provider.service.impl;

import com.alibaba.fastjson.parser.Feature;
import com.google.common.base.CharMatcher;

import extracting.provider.mapper.IndicatorsMapper;
import extracting.provider.mapper.SentenceMapper;
import extracting.provider.model.Indicators;
import extracting.provider.model.IndicatorsType;
import extracting.provider.model.Paraphrase;
import extracting.provider.model.ResultMessage;
import extracting.provider.model.Sentence;
import extracting.provider.service.ParsingStatementsService;
import extracting.provider.utils.AttributeSorting;
import extracting.provider.utils.CharacterProcessing;
import extracting.provider.utils.DealSentence;
import extracting.provider.utils.HttpUtil;
import extracting.provider.utils.ObjectEncapsulate;
import extracting.provider.utils.RegularUtil;
import extracting.provider.utils.TimeProcessing;
import extracting.provider.utils.WriteTxtFile;
import extracting.provider.utils.common.JsonUtil;
import extracting.provider.utils.excel.ExportExcel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 单个句子解析
 */
@Service("ParsingStatementsService")
public class ParsingStatementsServiceImpl implements ParsingStatementsService {
	Logger logger = Logger.getLogger(ParsingStatementsServiceImpl.class);
	@Autowired
	private IndicatorsMapper indicatorsMapper;
	@Autowired
	private SentenceMapper sentenceMapper;
	/**
	 * Prefix for the per-document log files; parsing appends documentId + ".txt" to it directly
	 * through resolveInside, so without a trailing separator the file lands beside the directory
	 * with the prefix glued to its name.
	 */
	@Value("${parsing.text.url}")
	private String textUrl;// 解析过后的日志路径
	/**
	 * Endpoint the five-argument parsingOne posts each tagged sentence to.
	 */
	@Value("${parsing.relation.url}")
	private String relationUrl;// 上下文关系访问路径
	/**
	 * When this equals "2", parsing returns right after parsingOld; any other value makes it run
	 * the relation-service pass as well.
	 */
	@Value("${parsing.relation}")
	private String relation;// 采用哪个语义解析

	/**
	 * Semicolon-separated list of service addresses; parsingOld picks one per call through
	 * relationPythonUrlCount, and when the value is blank the placeholder text in rpStr is passed
	 * on instead.
	 */
	@Value("${parsing.relation.python.url}")
	private String relationPythonUrl;// python 语义服务地址
	/**
	 * Passed unchanged, together with the two NER settings below, to the thread started in
	 * parsingOld; nothing else in this class reads them.
	 */
	@Value("${parsing.relation.python}")
	private String relationPython;// python 语义服务地址

	@Value("${parsing.relation.ner.python}")
	private String relationPythonNer;// NER服务地址
	
	@Value("${parsing.relation.ner.python.url}")
	private String relationPythonNerUrl;// NER服务地址
	
	/**
	 * These helper instances are created once and shared by every call on this service, so they
	 * are used from all request threads at the same time.
	 */
	private AttributeSorting attributeSorting = new AttributeSorting();// 指标排序
	private CharacterProcessing characterProcessing = new CharacterProcessing();// 字符串处理的类
	private ObjectEncapsulate objectEncapsulate = new ObjectEncapsulate();// 实体封装
	private RegularUtil regularUtil = new RegularUtil();// 正则表达式处理类
	private TimeProcessing timeProcessing = new TimeProcessing();// 时间处理的类
	/**
	 * Number of documents assigned to each semantic-service address, kept for the life of this
	 * bean and shared across calls; counts only grow, so selection balances by total assignments,
	 * not by work in progress.
	 */
	private TreeMap<String, Integer> relationPythonUrlCount = new TreeMap<String, Integer>();// 统计每个语义访问次数等
	

	/**
	 * 构建测试文本
	 */
	public Map<String, Object> buildTestText() {
		// Each test sentence is keyed by a random UUID with its dashes removed (32 hex
		// characters), so every run creates new sentence codes; HashMap order is arbitrary, so the
		// order in which sentences are processed and batched varies from run to run.
		List<String> result = sentenceMapper.findTestSentence();
		Map<String, Object> map = new HashMap<String, Object>();
		for (String t : result) {
			map.put(UUID.randomUUID().toString().replace("-", ""), t);
		}
		return map;
	}

	/**
	 * 测试API解析
	 */
	@Override
	public ResultMessage parsingTest(String jsonStr) {
		// Runs the same per-sentence pipeline as parsingOld on test sentences, with a fixed
		// document id, company name and time strings; jsonStr is not read. documentType is the
		// empty string, so the filterSpecial skip, timeBasis and the EXTEND_ID1 labelling never
		// take effect, and timeBasis stays null for every indicator.
		try {
			logger.info("testing");
			// Type "1" names are ordered by sortList and become the title list used for splitting
			// and matching; type "2" names serve only filterSpecial.
			List<String> indicatorNames = indicatorsMapper.findIndicatorsNameList("1");// 非解析指标
			List<String> titleIndicators = indicatorsMapper.findIndicatorsNameList("2");// 标题指标
			List<String> title = attributeSorting.sortList(indicatorNames);
            String documentId = "test_excel_36";
			String documentType = "";
			String companyName = "NULL";
			Map<String, Object> mapJson = buildTestText();
			String timeStr = "2015年、2016年、2017年、2018年";
			String timeStrOne = "2017";
			List<Sentence> sentenceList = new ArrayList<Sentence>();
			List<Indicators> indicatorsList = new ArrayList<Indicators>();
			// count numbers processed sentences and drives the flush every 50th sentence; nothing
			// is skipped in this method, so batches are exactly 50 sentences.
			int count = 0;
			String timeBasis = null;
			// 循环句子抽取指标
			for (String keyJson : mapJson.keySet()) {
				count++;
				String poriginalSentence = mapJson.get(keyJson) + "";// 抽取的句子
				// Removes CR, LF and every whitespace run, so "营业 收入\n" becomes "营业收入"; the same
				// pattern is applied again to remaining and to each clause below.
				String regex = "\r|\n|\\s+";
					poriginalSentence = poriginalSentence.replaceAll(regex, "");// 去掉回车换行

					/**
					 * 保存句子
					 */
					Sentence sentence = new Sentence();
					sentence.setCreateTime(new Date());
					sentence.setUpdateTime(new Date());
					sentence.setFileCoding(documentId);
					sentence.setSentenceCoding(keyJson);
					sentence.setText(poriginalSentence);
					sentenceList.add(sentence);

					// The saved Sentence text and unDealPoriginalSentence both hold the text as it
					// was before dealwithSentence, so coordinates computed later refer to the
					// stored text, while splitting and matching work on the processed one.
					String unDealPoriginalSentence = poriginalSentence;// 用于计算坐标
					poriginalSentence = characterProcessing.dealwithSentence(poriginalSentence);// 句子中带括号的数字处理

					/**
					 * 拆分句子
					 */
					Map<String, String> map = new DealSentence().cutSentence(title, poriginalSentence);

					// 过滤特殊规则，快速跳出
					boolean flag = filterSpecial(poriginalSentence, titleIndicators);
					// A sentence containing a title indicator name is skipped only for this one
					// document type; in this method documentType is "", so the skip never happens.
					if (flag && documentType != null && documentType.equals("900068010301")) {
						continue;
					}
					// 如果是指标信息首先取年，根据合并调整前后维护IndicatorExtendId
					if (documentType != null && documentType.equals("900068010301") && timeStrOne != null
							&& !timeStrOne.equals("")) {
						// timeBasis depends only on document-level values, so it is the same for
						// every sentence once set.
						timeBasis = characterProcessing.parsingNumber(timeStrOne) + "年";
					}

					// A missing "remaining" entry becomes "" before whitespace removal and time
					// replacement, so replaceTime never receives null from here.
					String remaining = map.get("remaining");
					remaining = timeProcessing.replaceTime(remaining == null ? "" : remaining.replaceAll(regex, ""),
							timeStr, timeStrOne);

					/**
					 * 时间解析器
					 */
					Map<String, List<String>> timeList = timeProcessing.parsingTime(map, remaining, timeStr, timeStrOne,
							poriginalSentence);

					/**
					 * 要素提取和组装
					 */
					for (String key : map.keySet()) {
						// 判断后缀为空时跳出
						if (map.size() > 1 && key.equals("remaining")) {
							// remaining is not parsed as a clause of its own when indicator keys
							// exist, because parsingOne prefixes it to each clause; when it is the
							// only entry, it is parsed with index "remaining" and an empty
							// indicator name.
							continue;
						}
						// Split keys have the form index=name; a key without "=" yields an empty
						// name, and the key's clause text is cleaned and time-replaced the same
						// way as remaining before parsingOne appends its indicators.
						String[] str = key.split("=");

						/** 单个指标解析 */
						indicatorsList = parsingOne(unDealPoriginalSentence, timeBasis, str[0], timeList, title,
								indicatorsList, documentId, keyJson, null, poriginalSentence,
								timeProcessing.replaceTime(map.get(key) == null ? "" : map.get(key).replaceAll(regex, ""),
										timeStr, timeStrOne),
								str.length > 1 ? str[1] : "", remaining, null, null,companyName);
					}

					/** 日志入库 */
					if (count % 50 == 0) {
						// Every 50th sentence the pending sentences and indicators are written and
						// both lists are replaced, so each database write holds at most 50
						// sentences' worth of data.
						if (sentenceList != null && sentenceList.size() > 0) {
							sentenceMapper.saveList(sentenceList);
						}
						if (indicatorsList != null && indicatorsList.size() > 0) {
							if (documentType != null && documentType.equals("900068010301") && timeBasis != null) {
								// Labels each indicator by comparing the four-digit year of
								// timeBasis with that of its report date: timeBasis "2018年" with
								// "2018年1季度" gives "合并调整前", while "2017年末", or a date in which no
								// year is found, gives "合并调整后".
								String str = "\\d{4}年";
								String time1 = regularUtil.matcherStrOne(timeBasis, str);
								for (Indicators i : indicatorsList) {
									String time2 = regularUtil.matcherStrOne(i.getReportDate(), str);
									if (time1 != null && time2 != null && time1.equals(time2)) {
										i.setEXTEND_ID1("合并调整前");
									} else {
										i.setEXTEND_ID1("合并调整后");
									}
								}
							}
							// A failing indicator batch is only printed here and the lists are
							// still replaced, so that batch's indicators are lost while the loop
							// goes on.
							try {
								indicatorsMapper.saveList(indicatorsList);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// New lists are created instead of clearing the old ones, so the lists
						// just passed to saveList are not touched by later sentences.
						sentenceList = new ArrayList<Sentence>();
						indicatorsList = new ArrayList<Indicators>();
					}

			}
			/** 剩余日志入库 */
			if (sentenceList != null && sentenceList.size() > 0) {
				sentenceMapper.saveList(sentenceList);
			}
			if (indicatorsList != null && indicatorsList.size() > 0) {
				if (documentType != null && documentType.equals("900068010301") && timeBasis != null) {
					String str = "\\d{4}年";
					String time1 = regularUtil.matcherStrOne(timeBasis, str);

					for (Indicators i : indicatorsList) {
						String time2 = regularUtil.matcherStrOne(i.getReportDate(), str);
						if (time1 != null && time2 != null && time1.equals(time2)) {
							i.setEXTEND_ID1("合并调整前");
						} else {
							i.setEXTEND_ID1("合并调整后");
						}
					}
				}
				indicatorsMapper.saveList(indicatorsList);
			}
			return new ResultMessage("200", "解析句子完成");
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultMessage("500", "解析异常，请检查是否有句子重复");
		}
	}

	@Override
	public ResultMessage parsing(String jsonStr) {
		logger.info("开始抽文本");
		try {
			// parsingOld does the full extraction and storage first, including the definition
			// entries this method reads back below; when relation is "2" its result is returned as
			// is, 500 included.
			ResultMessage result = parsingOld(jsonStr);
			if (relation.equals("2")) {
				return result;
			}
			List<String> indicatorNames = indicatorsMapper.findIndicatorsNameList("1");// 非解析指标
			List<String> titleIndicators = indicatorsMapper.findIndicatorsNameList("2");// 标题指标
			List<String> title = attributeSorting.sortList(indicatorNames);// 按字符串由长到短排序
			// Malformed JSON throws here and ends in the outer catch with code 500.
			JSONObject json = JSONObject.fromObject(jsonStr);// jsonStr转JSONObject
			String documentId = "documentId不存在";
			// A missing documentId returns 202 before any further work; parsingOld has already
			// answered the same way for such input.
			if (!json.has("documentId")) {
				return new ResultMessage("202", "文本ID不存在");
			}
			documentId = json.getString("documentId");// 文本ID

			String companyName = "NULL";
			
			// The stored definition texts are joined into one string; getTime derives the single
			// basis time and getTimes the list of times that the year-filling step uses.
			List<String> paraphrase = sentenceMapper.getParaphrase(documentId);
			StringBuffer sb = new StringBuffer();
			for (String str : paraphrase) {
				sb.append(str);
			}
			String timeStrOne = characterProcessing.getTime(sb.toString());
			String timeStr = characterProcessing.getTimes(sb.toString());
			if (json.has("companyName")) {
				companyName = json.getString("companyName");// 公司名称
			}
			String financeSentences = null;
			if (json.has("financeSentences")) {
				financeSentences = json.getString("financeSentences");// 文本
			}
			String documentType = null;
			if (json.has("documentType")) {
				documentType = json.getString("documentType");// 文本类型
			}
			Map<String, Object> mapJson = JsonUtil.jsonToHashMap(financeSentences);// json转Map
			logger.info("文本：" + documentId + "一共有" + mapJson.size() + "条句子,documentType为" + documentType
					+ ",financeTimes为：" + timeStr + "financeTime：" + timeStrOne);
			String timeBasis = null;// 合并调整前后使用如“2018年1季度”
			// resolveInside is outside the inner try, so a path that leaves the log directory ends
			// the whole call with 500; a failure inside creatTxtFile is only printed, and the loop
			// still runs.
			String logPath = resolveInside(textUrl, documentId + ".txt");
			try {
				File file = WriteTxtFile.creatTxtFile(logPath);
				logger.info("文件已生成" + file.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 循环句子抽取指标
			for (String keyJson : mapJson.keySet()) {
				// Each map value is a JSON string of a sentence object, and only its text is used
				// in this pass; a value without text gives null, which fails at replaceAll and
				// ends the call with 500.
				String poriginalSentence = com.alibaba.fastjson.JSONObject.parseObject(mapJson.get(keyJson) + "").getString("text");// 抽取的句子
				String regex = "\r|\n|\\s+";
				poriginalSentence = poriginalSentence.replaceAll(regex, "");// 去掉回车换行
				// 过滤特殊规则，快速跳出
				boolean flag = filterSpecial(poriginalSentence, titleIndicators);
				// In this pass nothing is saved, so a skipped sentence simply gets no relation
				// request.
				if (flag && documentType != null && documentType.equals("900068010301")) {
					continue;
				}
				poriginalSentence = characterProcessing.dealwithSentence(poriginalSentence);// 句子中带括号的数字处理
				// 如果是指标信息首先取年，根据合并调整前后维护IndicatorExtendId
				if (documentType != null && documentType.equals("900068010301") && timeStrOne != null
						&& !timeStrOne.equals("")) {
					// A basis that already names a quarter is used as it is; otherwise
					// parsingNumber's result gets "年" appended.
					if (timeStrOne.contains("季度")) {
						timeBasis = timeStrOne;
					} else {
						timeBasis = characterProcessing.parsingNumber(timeStrOne) + "年";
					}
				}

				/**
				 * 补充年
				 */
				String time = new RegularUtil().matcherStrOne(poriginalSentence, "\\d{5,}");
				// The sentence is rewritten by parsingTime only when it holds no run of five or
				// more digits; main runs the same call on a sample sentence. The resulting text
				// then goes to the five-argument parsingOne, which posts it and logs the exchange
				// to logPath.
				if (StringUtils.isBlank(time)) {
					poriginalSentence = timeProcessing.parsingTime(timeStr, timeBasis, poriginalSentence);
				}

				 
				/** 单个指标解析 */
				parsingOne(poriginalSentence, title, documentId, companyName, logPath);
			}

			// Relation-service failures inside parsingOne are only printed, so once every sentence
			// has been handled the result is 200 whatever the service answered.
			return new ResultMessage("200", "抽句完成");
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultMessage("500", "程序错误");
		}
	}
	
	/**
	 * Stand-alone run of the year-filling step from parsing: the sample contains no run of five
	 * digits, so parsingTime rewrites it using the range "2012年～2014年" and the rewritten text is
	 * printed.
	 */
	public static void main(String[] args) {
		String poriginalSentence = "2012年～2014年，公司营业收入从7.58亿元增长至9.96亿元，年复合增长率达到14.62%，应收账款余额及存货余额占用的流动资金也逐年增加，其年末合计余额分别达到4.74亿元、3.73亿元和3.33亿元";
		String timeStr = "2012年～2014年";
		String time = new RegularUtil().matcherStrOne(poriginalSentence, "\\d{5,}");
		if (StringUtils.isBlank(time)) {
			TimeProcessing timeProcessing = new TimeProcessing();
			poriginalSentence = timeProcessing.parsingTime(timeStr, null, poriginalSentence);
			System.out.println(poriginalSentence);
		}
	}

	/**
	 * Main extraction pass, and its order matters. Definitions are saved before getParaphrase
	 * reads them, so the time strings come from this request's own definitions; the
	 * semantic-service thread starts before the sentence loop and is never joined; sentences and
	 * indicators are written every 100 sentences and once more after the loop; the Excel export
	 * runs only after all writes. Returns 202 without documentId, 500 on any exception and 200
	 * otherwise.
	 */
	@Override
	public ResultMessage parsingOld(String jsonStr) {
		logger.info("开始抽文本");
		try {
			List<String> indicatorNames = indicatorsMapper.findIndicatorsNameList("1");// 非解析指标
			List<String> titleIndicators = indicatorsMapper.findIndicatorsNameList("2");// 标题指标
			List<String> title = attributeSorting.sortList(indicatorNames);// 按字符串由长到短排序
			JSONObject json = JSONObject.fromObject(jsonStr);// jsonStr转JSONObject
			String documentId = "documentId不存在";
			if (!json.has("documentId")) {
				return new ResultMessage("202", "文本ID不存在");
			}
			documentId = json.getString("documentId");// 文本ID
			String financeSentences = null;
			if (json.has("financeSentences")) {
				financeSentences = json.getString("financeSentences");// 文本
			}

			// Maps each sentence id to the JSON string of a sentence object; the text, duanluo_id,
			// index and mulu_xq fields are read from it in this class.
			Map<String, Object> mapJson = JsonUtil.jsonToHashMap(financeSentences);// json转Map

			String document = null;
			if(json.has("document")) {
				document = json.getString("document");// 原始文本
			}
			
			//保存释义
			saveParaphrase(document,documentId,mapJson);
			
			String companyName = "NULL";
			
			List<String> paraphrase = sentenceMapper.getParaphrase(documentId);
			StringBuffer sb = new StringBuffer();
			for (String str : paraphrase) {
				sb.append(str);
			}
			String timeStrOne = characterProcessing.getTime(sb.toString());
			String timeStr = characterProcessing.getTimes(sb.toString());

			if (json.has("companyName")) {
				companyName = json.getString("companyName");// 公司名称
			}
			String projectId = null;
			if (json.has("projectId")) {
				projectId = json.getString("projectId");// 项目ID
			}
			String exportExcel = null;
			if (json.has("exportExcel")) {
				exportExcel = json.getString("exportExcel");// 导出Excel
			}
			String documentType = null;
			if (json.has("documentType")) {
				documentType = json.getString("documentType");// 文本类型
			}
			logger.info("文本：" + documentId + "一共有" + mapJson.size() + "条句子,documentType为" + documentType
					+ ",financeTimes为：" + timeStr + "financeTime：" + timeStrOne);
			String timeBasis = null;// 合并调整前后使用如“2018年1季度”：关键字解析出
			
			// When no addresses are configured, this text itself is what the thread receives as
			// the service address.
			String rpStr = "NER服务器未配置";
			
			// 选取访问次数最少的语义服务地址
			if (StringUtils.isNotBlank(relationPythonUrl)) {
				// Each configured address enters the shared count map with 0 the first time it is
				// seen, so new addresses are preferred until they catch up.
				String[] rp = relationPythonUrl.split(";");
				for (String str : rp) {
						Integer temp = relationPythonUrlCount.get(str);
						if (temp == null) {
							relationPythonUrlCount.put(str, 0);
						}
				}
				// Entries are sorted by count in ascending order; Collections.sort is stable and a
				// TreeMap yields its keys in ascending order, so ties go to the alphabetically
				// first address. Example with addresses a and b: counts {a=1, b=0} pick b and
				// raise it to 1, then {a=1, b=1} pick a.
				List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(relationPythonUrlCount.entrySet());
				Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
					@Override
					public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
						return o1.getValue().compareTo(o2.getValue());
					}
				});
				rpStr = list.get(0).getKey();
				// The chosen address is counted at selection time, before the thread has done
				// anything.
				relationPythonUrlCount.put(rpStr, relationPythonUrlCount.get(rpStr)+1);
			}

			/** 开启线程解析语义 */
			parseSentencesPythonThead t = new parseSentencesPythonThead(
					mapJson, 
					documentType,
					timeStrOne,
					timeStr,projectId,
					documentId,
					titleIndicators, 
					relationPython,
					rpStr,
					documentType,
					relationPythonNer,
					relationPythonNerUrl);
			// The thread gets the sentence map, the time strings, the ids, the title indicators,
			// the chosen address and the NER settings (documentType is passed twice); this method
			// does not wait for it, so its work can continue after the response is returned.
			t.start();
			
			List<Sentence> sentenceList = new ArrayList<Sentence>();
			List<Indicators> indicatorsList = new ArrayList<Indicators>();
			// Collects every indicator across batches for the export, because indicatorsList is
			// replaced after each flush.
			List<Indicators> indicatorsExcelList = new ArrayList<Indicators>();
			// count also advances for sentences skipped below; since the skip's continue also
			// bypasses the flush check, a multiple of 100 that falls on a skipped sentence
			// triggers no flush, and the lists keep growing until the next multiple reached by a
			// kept sentence, or until the final write.
			int count = 0;
			// 循环句子抽取指标
			for (String keyJson : mapJson.keySet()) {
				count++;
					com.alibaba.fastjson.JSONObject jo =  com.alibaba.fastjson.JSONObject.parseObject(mapJson.get(keyJson) + "");
					String poriginalSentence = jo.getString("text");// 抽取的句子
					
					String regex = "\r|\n|\\s+";
					poriginalSentence = poriginalSentence.replaceAll(regex, "");// 去掉回车换行

					/**
					 * 保存句子
					 */
					Sentence sentence = new Sentence();
					sentence.setCreateTime(new Date());
					sentence.setUpdateTime(new Date());
					sentence.setFileCoding(documentId);
					sentence.setSentenceCoding(keyJson);
					sentence.setText(poriginalSentence);
					// Concatenating with "" turns a missing duanluo_id or index into the text
					// "null" instead of a null value.
					sentence.setParagraphId(jo.get("duanluo_id")+"");
					sentence.setOffseValue(jo.get("index")+"");
					
					
					boolean flag = filterSpecial(poriginalSentence, titleIndicators);
					if (flag && documentType != null && documentType.equals("900068010301")) {
						// A skipped sentence is never added to sentenceList, so it is not saved at
						// all.
						continue;
					}
					// No dealwithSentence step runs in this method, so both texts are equal here;
					// they are passed separately because parsingOne computes coordinates on the
					// first and matches on the second.
					String unDealPoriginalSentence = poriginalSentence;// 用于计算坐标

					/**
					 * 拆分句子
					 */
					Map<String, String> map = new DealSentence().cutSentence(title, poriginalSentence);

					// 如果是指标信息首先取年，根据合并调整前后维护IndicatorExtendId
					if (documentType != null && documentType.equals("900068010301") && timeStrOne != null
							&& !timeStrOne.equals("")) {
						// Same basis rule as in parsing: a quarter string is kept, otherwise
						// parsingNumber plus "年".
						if (timeStrOne.contains("季度")) {
							timeBasis = timeStrOne;
						} else {
							timeBasis = characterProcessing.parsingNumber(timeStrOne) + "年";
						}
					}

					// Same null guard, whitespace removal and time replacement as for each clause
					// below.
					String remaining = map.get("remaining");
					remaining = timeProcessing.replaceTime(remaining == null ? "" : remaining.replaceAll(regex, ""),
							timeStr, timeStrOne);

					/**
					 * 时间解析器
					 */
					Map<String, List<String>> timeList = timeProcessing.parsingTime(map, remaining, timeStr, timeStrOne,
							poriginalSentence);

					/**
					 * 整句替换，用于计算坐标
					 */
					String excelOriginalSentence = null;
					// The export copy of the sentence is built only when exportExcel is exactly
					// "exportExcel"; otherwise it stays null and updateIndicators is never called.
					if (exportExcel != null && exportExcel.equals("exportExcel")) {
						excelOriginalSentence = timeProcessing.replaceTime(unDealPoriginalSentence, timeStr, timeStrOne);
					}

					/**
					 * 要素提取和组装
					 */
					int indicatorsCount = indicatorsList.size();// 本句之前已有的指标数
					// The list size was taken just before this loop, so the check below can tell
					// whether this sentence added any indicator; replacing the list at a flush
					// happens after that check, which keeps the snapshot valid.
					for (String key : map.keySet()) {
						// 判断后缀为空时跳出
						if (map.size() > 1 && key.equals("remaining")) {
							continue;
						}
						String[] str = key.split("=");

						/** 单个指标解析 */
						indicatorsList = parsingOne(unDealPoriginalSentence, timeBasis, str[0], timeList, title,
								indicatorsList, documentId, keyJson, null, poriginalSentence,
								timeProcessing.replaceTime(map.get(key) == null ? "" : map.get(key).replaceAll(regex, ""),
										timeStr, timeStrOne),
								str.length > 1 ? str[1] : "", remaining, exportExcel, excelOriginalSentence,companyName);
					}
					
					// A sentence that yielded no indicator is flagged extendId1 = "1" when it
					// still contains a number with a unit outside any value range, so such
					// sentences can be found later.
					if(indicatorsList == null || indicatorsList.size() == indicatorsCount) {
						String maskedSentence = poriginalSentence;
						String regEx1 = "((【?)[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(.[0-9]{1,8})(】?)?|\\d)((万|千|亿|万亿)美元|美元|(万|千|亿|万亿)港元|港元|(万|千|亿|万亿)欧元|欧元|(万|千|亿|万亿)元|天|(万|千|亿|万亿)吨|吨|(万|千|亿|万亿)辆|辆|(万|千|亿|万亿)股|(万|千|亿|万亿)倍|次每年|次|倍|股|个月|元|(万|千|亿|万亿)平方米|平方米|(万|千|亿|万亿)千瓦|千瓦|(万|千|亿|万亿)小时|小时|(万|千|亿|万亿)立方米|立方米)";
						String regEx19 = "(" + regEx1
								+ "|\\d|[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(\\.?[0-9]{1,8}))(到|至|-|~)("
								+ regEx1
								+ "|\\d|[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(\\.?[0-9]{1,8}))";
						String regEx20 = "(-[\\d.]+%|[\\d.]+%)(到|至|-|~)(-[\\d.]+%|[\\d.]+%)";
						// Ranges are replaced first, so the unit check below only sees values
						// outside a range such as 3亿美元到4亿美元 or 3%到4%; only the first range of each
						// kind is found, but String.replace then replaces every copy of that text.
						String manyValue = regularUtil.matcherStrOne(maskedSentence, regEx19);// 多个指标时提取(如3亿美元到4亿美元)
						String manyValue2 = regularUtil.matcherStrOne(maskedSentence, regEx20);// 多个百分比指标时提取(如3%到4%)
						if (StringUtils.isNotBlank(manyValue)) {
							String manyValueTemp = characterProcessing.buildReplaceText(manyValue);
							maskedSentence = maskedSentence.replace(manyValue, manyValueTemp);
						}
						if (StringUtils.isNotBlank(manyValue2)) {
							String manyValueTemp = characterProcessing.buildReplaceText(manyValue2);
							maskedSentence = maskedSentence.replace(manyValue2, manyValueTemp);
						}
						String unitValue = regularUtil.matcherStrOne(maskedSentence, regEx1);
						if (StringUtils.isNotBlank(unitValue)) {
							sentence.setExtendId1("1");
						}
					}
					// Added only after the flag is set, so extendId1 is saved with the sentence.
					sentenceList.add(sentence);
					
					/** 日志入库 */
					if (count % 100 == 0) {
						if (exportExcel != null && exportExcel.equals("exportExcel")) {
							indicatorsExcelList.addAll(indicatorsList);
						}
						if (sentenceList != null && sentenceList.size() > 0) {
							sentenceMapper.saveList(sentenceList);
							logger.info("句子入库" + sentenceList.size() + "条");
						}
						if (indicatorsList != null && indicatorsList.size() > 0) {
							if (documentType != null && documentType.equals("900068010301") && timeBasis != null) {
								String str = "\\d{4}年";
								String time1 = regularUtil.matcherStrOne(timeBasis, str);
								for (Indicators i : indicatorsList) {
									String time2 = regularUtil.matcherStrOne(i.getReportDate(), str);
									if (time1 != null && time2 != null && time1.equals(time2)) {
										i.setEXTEND_ID1("合并调整前");
									} else {
										i.setEXTEND_ID1("合并调整后");
									}
								}
							}
							// A failed indicator batch ends the call with code 500, as the final
							// batch does; the sentences already saved stay.
							indicatorsMapper.saveList(indicatorsList);
							logger.info("指标入库" + indicatorsList.size() + "条");
						}
						// A failing sentence write above throws before this point, so the lists
						// are never replaced after a failed batch; the call ends in the outer
						// catch.
						sentenceList = new ArrayList<Sentence>();
						indicatorsList = new ArrayList<Indicators>();
					}
				}
			// The final partial batch is added to the export list before it is written.
			if (exportExcel != null && exportExcel.equals("exportExcel")) {
				indicatorsExcelList.addAll(indicatorsList);
			}

			/** 剩余句子入库 */
			if (sentenceList != null && sentenceList.size() > 0) {
				sentenceMapper.saveList(sentenceList);
				logger.info("剩余句子入库" + sentenceList.size() + "条");
			}
			if (indicatorsList != null && indicatorsList.size() > 0) {
				if (documentType != null && documentType.equals("900068010301") && timeBasis != null) {
					String str = "\\d{4}年";
					String time1 = regularUtil.matcherStrOne(timeBasis, str);
					for (Indicators i : indicatorsList) {
						String time2 = regularUtil.matcherStrOne(i.getReportDate(), str);
						if (time1 != null && time2 != null && time1.equals(time2)) {
							i.setEXTEND_ID1("合并调整前");
						} else {
							i.setEXTEND_ID1("合并调整后");
						}
					}
				}
				indicatorsMapper.saveList(indicatorsList);
				logger.info("剩余指标入库" + indicatorsList.size() + "条");
			}
			if (exportExcel != null && exportExcel.equals("exportExcel")) {
				// The workbook goes to a fixed directory, named documentId + ".xlsx" and checked
				// by resolveInside; because this runs after all writes, a failure here returns 500
				// even though every sentence and indicator is already stored.
				new ExportExcel().exportExcel("sheet1", indicatorsExcelList, resolveInside("D:\\test\\excle\\", documentId + ".xlsx"));
			}

			return new ResultMessage("200", "抽句完成");
		} catch (Exception e) {
			e.printStackTrace();
			return new ResultMessage("500", "程序错误");
		}
	}

	/**
	 * 拼接文件路径，并确认其位于前缀所在目录之内
	 * @param prefix
	 * @param name
	 * @return
	 * @throws IOException
	 */
	private String resolveInside(String prefix, String name) throws IOException {
		// A null prefix counts as "", which makes the check below run against the current working
		// directory.
		String base = prefix == null ? "" : prefix;
		// Appending "_" makes getParentFile return the directory part of the prefix whether or not
		// it ends in a separator: "/data/log/" and "/data/log/run-" both give "/data/log".
		File baseDir = new File(base + "_").getAbsoluteFile().getParentFile();
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/data/logs2" from passing as being
		// inside "/data/log".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		File target = new File(base + name).getAbsoluteFile();
		// Canonical paths resolve ".." and links: with prefix "/data/log/", the name "a.txt"
		// passes, while "../x.txt" resolves to "/data/x.txt" and is rejected.
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("文件路径超出目录: " + name);
		}
		// The plain concatenated string is returned rather than the canonical form; it has only
		// been checked.
		return base + name;
	}

	/**
	 * 过滤特殊规则，快速跳出
	 * @param poriginalSentence
	 * @param titleIndicators
	 * @return
	 */
	private boolean filterSpecial(String poriginalSentence, List<String> titleIndicators) {
		// Plain substring test, not a regex: the result is true when any title indicator name
		// occurs anywhere in the sentence, and false for a null or empty list; the loop keeps
		// going after a hit, though the result can no longer change.
		boolean flag = false;
		if (titleIndicators != null && titleIndicators.size() > 0) {
			for (String s : titleIndicators) {
				if (poriginalSentence.contains(s)) {
					flag = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 保存释义
	 * @param document
	 * @param documentId
	 * @param mapJson
	 */
	private void saveParaphrase(String document, String documentId, Map<String, Object> mapJson) {
		// Collects term/definition pairs from numbered sentences under a definitions heading and
		// saves them in batches of 50; parsingOld relies on these rows because it reads them back
		// to derive the document's times.
		List<Paraphrase> list = new ArrayList<Paraphrase>();
		// Numbers entries from 0 in iteration order; the number advances for every sentence under
		// a matching heading, even one that cannot be split, so stored numbers can have gaps.
		int count = 0;
		for (String keyJson : mapJson.keySet()) {
			// Values must already be strings, because of the cast; OrderedField keeps the object's
			// fields in their textual order while parsing.
			com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject.parseObject((String) mapJson.get(keyJson),
					Feature.OrderedField);
			String poriginalSentenceAi = jo.getString("text");// 抽取的句子
			// Only texts that start with a bracketed number are considered, such as
			// "(3)报告期：2016年至2018年".
			if (!poriginalSentenceAi.matches("\\(\\d+\\).*")) {
				continue;
			}
			// Texts that begin or end with a colon in either width are dropped, which removes
			// headings such as "(1)释义：".
			if (poriginalSentenceAi.startsWith(":") || poriginalSentenceAi.startsWith("：")
					|| poriginalSentenceAi.endsWith(":") || poriginalSentenceAi.endsWith("：")) {
				continue;
			}
			String shiyi = jo.getString("mulu_xq");// 目录
			// The "定义与解释" test can never decide anything, since such text already contains "定义".
			if (StringUtils.isNotBlank(shiyi)
					&& (shiyi.contains("释义") || shiyi.contains("定义") || shiyi.contains("定义与解释"))) {
				Paraphrase p = new Paraphrase();
				p.setXuhao(count + "");
				count++;
				p.setBaogaoLx(document);
				p.setWenjianId(documentId);
				p.setBaogaoMc(shiyi);
				String[] si = null;
				// Split priority: ASCII colon, then full-width colon (both at the first
				// occurrence, limit 2), then "系指" (at every occurrence, so a text containing it
				// twice gives three parts and is dropped), then the first "指". Example:
				// "(3)报告期：2016年至2018年" gives term "(3)报告期" and content "2016年至2018年"; the
				// bracketed number stays in the term.
				if (poriginalSentenceAi.contains(":")) {
					si = poriginalSentenceAi.split(":", 2);
				} else if (poriginalSentenceAi.contains("：")) {
					si = poriginalSentenceAi.split("：", 2);
				} else if (poriginalSentenceAi.contains("系指")) {
					si = poriginalSentenceAi.split("系指");
				} else {
					int index = poriginalSentenceAi.indexOf("指");
					if (index >= 0) {
						si = new String[] { poriginalSentenceAi.substring(0, index),
								poriginalSentenceAi.substring(index + 1, poriginalSentenceAi.length()) };
					}
				}
				// Only two-part results are kept, and any colons and "系指" left in either part are
				// removed.
				if (si != null && si.length == 2) {
					p.setShiyi(si[0].replace("：", "").replace(":", "").replace("系指", ""));
					p.setShiyiNr(si[1].replace("：", "").replace(":", "").replace("系指", ""));
					list.add(p);
					// The list is replaced only after a successful write, so a failed batch of 50
					// stays in it and is written again with the next 50 when the size reaches 100.
					if (list.size() % 50 == 0) {
						try {
							if (list != null && list.size() > 0) {
								indicatorsMapper.saveAll(list);
							}
							list = new ArrayList<Paraphrase>();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Remaining entries are written here; a failure is only printed.
		try {
			if (list != null && list.size() > 0) {
				indicatorsMapper.saveAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析语义
	 * @param poriginalSentence
	 * @param title
	 * @param documentId
	 * @param companyName
	 * @param logPath
	 * @return
	 */
	private List<Indicators> parsingOne(String poriginalSentence, List<String> title, String documentId,
			String companyName, String logPath) {
		// str is masked step by step: each tagged phrase is replaced with buildReplaceText output
		// before the next category is searched, so a phrase is tagged once, and every recorded
		// position is an index into str as it stands at that moment.
		String str = poriginalSentence;
		if (StringUtils.isNotBlank(poriginalSentence)) {
			JSONObject j = new JSONObject();
			String[] strArray = { poriginalSentence };
			j.accumulate("sentence", strArray);// 要解析的句子
			JSONArray js1 = new JSONArray();
			JSONArray js2 = new JSONArray();
			JSONArray js3 = new JSONArray();
			JSONArray js4 = new JSONArray();
			JSONArray js5 = new JSONArray();
			String regEx6 = "(较|比|同比|由)[^降]*?(减少(至?)(为?)(到?)|多(至?)(为?)(到?)|少(至?)(为?)(到?)|减(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)滑(至?)(为?)(到?)|涨(至?)(为?)(到?)|变动(至?)(为?)(到?))";// 增长率
			String regEx12 = "(与|较)([\\s\\S]*?)比([\\s\\S]*?)(减少(至?)(为?)(到?)|多(至?)(为?)(到?)|少(至?)(为?)(到?)|减(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)滑(至?)(为?)(到?)|涨(至?)(为?)(到?)|变动(至?)(为?)(到?))";// 增长率
			
			// Words that contain 比 or 较 without being comparisons (比率, 较大, 比例 …) are removed
			// before matching so they cannot start one; regEx12 (与/较 … 比 … change verb) is tried
			// first, and regEx6 only when it finds nothing.
			List<String> compareList = regularUtil.matcherStr(str.replaceAll("比率|由于|百分比|较强|较弱|较长|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""),
					regEx12);
			if (compareList == null || compareList.size() == 0) {
				compareList = regularUtil.matcherStr(str.replaceAll("比率|由于|百分比|较长|较强|较弱|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""), regEx6);
			}
			for (String c : compareList) {
				js1 = bulidJson(js1, str, c);
				str = str.replaceFirst(c, characterProcessing.buildReplaceText(c));
			}

			// 提取年字符串
			String regEx15 = "\\d{4}年\\d-\\d季度|\\d{4,}全年|\\d{4,}同期|\\d{4}年(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}年(上?)(下?)半年(末?)|\\d{4}年\\d{1,}月\\d{1,}日|\\d{4}年\\d{1,}(-|~)\\d{1,}月|\\d{4}年\\d{1,}月末?|\\d{4}年\\d{1,}月|\\d{4}年末?";
			// Period expressions such as 2018年1季度, 2017年上半年 or 2016年末 are found after comparisons
			// are masked, so a year inside a comparison phrase is not tagged twice.
			List<String> time = regularUtil.matcherStr(str, regEx15);
			for (String t : time) {
				js2 = bulidJson(js2, str, t);
				str = str.replaceFirst(t, characterProcessing.buildReplaceText(t));
			}
			// "次/年" is rewritten so that the "次每年" unit in regEx1 can match it.
			str = str.replaceAll("次/年", "次每年");
			// 金额 平方米
			String regEx1 = "((【?)[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(.[0-9]{1,8})(】?)?|\\d)((万|千|亿|万亿)美元|美元|(万|千|亿|万亿)港元|港元|(万|千|亿|万亿)欧元|欧元|(万|千|亿|万亿)元|天|(万|千|亿|万亿)吨|吨|(万|千|亿|万亿)辆|辆|(万|千|亿|万亿)股|(万|千|亿|万亿)倍|次每年|次|倍|股|个月|元|(万|千|亿|万亿)平方米|平方米|(万|千|亿|万亿)千瓦|千瓦|(万|千|亿|万亿)小时|小时|(万|千|亿|万亿)立方米|立方米)";
			// Amounts with units come first, then percentages into the same array, then bare
			// decimals; masking between the steps keeps "7.58亿元" from being tagged again as the
			// decimal "7.58亿", and regEx10 requires a decimal point, so whole numbers such as
			// years are never tagged as values.
			List<String> money = regularUtil.matcherStr(str, regEx1);
			for (String m : money) {
				js3 = bulidJson(js3, str, m);
				str = str.replaceFirst(m, characterProcessing.buildReplaceText(m));
			}
			// 百分比
			String regEx2 = "-[\\d.]+%|[\\d.]+%";
			List<String> p = regularUtil.matcherStr(str, regEx2);
			for (String ps : p) {
				js3 = bulidJson(js3, str, ps);
				str = str.replaceFirst(ps, characterProcessing.buildReplaceText(ps));
			}
			// 提取其他数值，如中间有连字符的时整个提取出来
			String regEx10 = "[-+]?([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(\\.[0-9]{1,8})(千?)(万?)(亿?)";
			List<String> other = regularUtil.matcherStr(str, regEx10);
			for (String o : other) {
				js3 = bulidJson(js3, str, o);
				str = str.replaceFirst(o, characterProcessing.buildReplaceText(o));
			}

			List<String> qualifier = new ArrayList<>();
			for (String s : title) {
				List<String> temp = regularUtil.matcherStr(str, "占" + s);
				qualifier.addAll(temp);
			}

			for (String q : qualifier) {
				// Each title name is tried with "占" in front; a match of the bare "占", which only
				// an empty title entry produces, is not kept.
				if (!q.equals("占")) {
					js4 = bulidJson(js4, str, q);
					str = str.replaceFirst(q, characterProcessing.buildReplaceText(q));
				}
			}

			// 指标
			List<String> qualifier2 = new ArrayList<>();
			// Indicator names are tagged but not masked, so overlapping names can all be recorded.
			for (String s : title) {
				List<String> temp = regularUtil.matcherStr(str, s);
				qualifier2.addAll(temp);
			}

			for (String q : qualifier2) {
				js5 = bulidJson(js5, str, q);
			}

			// The payload holds the sentence plus five tag arrays, each entry giving a word with
			// start and end positions as produced by bulidJson.
			j.accumulate("BaoGaoQi", js2);// 时间
			j.accumulate("ZhiBiao", js5);// 指标
			j.accumulate("Zhi", js3);// 值
			j.accumulate("XianDingCi", js4);// 限定词
			j.accumulate("ShuXing", js1);// 属性

			String result = null;
			try {
				// The body is {"data":[payload]}; after a successful post the document id, the
				// request and the reply are appended to the log file, and on any exception the
				// error is printed and nothing is written to the file.
				result = HttpUtil.sendHttpPost(relationUrl, "{\"data\":[" + j + "]}");// 上下文关系
				WriteTxtFile.writeTxtFile("句子id：" + documentId, logPath);
				WriteTxtFile.writeTxtFile("{\"data\":[" + j + "]}", logPath);
				WriteTxtFile.writeTxtFile(result, logPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both branches return null; parsing calls this only for its posting and logging.
			return null;
		}
		return null;
	}

	/**
	 * Records the first occurrence of key in str, with an end index that is exclusive: "5亿元" in
	 * "营业收入为5亿元" gives start 5 and end 8. Entries are compared as serialized JSON, so an identical
	 * entry is added only once, and a key that is not found leaves the array unchanged. Since
	 * callers mask each phrase right after tagging it, a repeated value is found at its next
	 * position on the following call.
	 */
	private JSONArray bulidJson(JSONArray js1, String str, String key) {
		if (str.indexOf(key) > -1) {
			IndicatorsType it = new IndicatorsType();
			it.setWord(key);
			it.setStart_index(str.indexOf(key) + "");
			it.setEnd_index(str.indexOf(key) + key.length() + "");
			try {
				if (!js1.contains(JsonUtil.bean2Json(it))) {
					js1.add(JsonUtil.bean2Json(it));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return js1;
	}

	/**
	 * Turns one clause into indicators and appends them to indicatorsList, which is also returned;
	 * a blank clause returns the list unchanged. It masks value ranges, cuts the text at
	 * comparison phrases, builds a template Indicators, extracts amounts, percentages and other
	 * numbers from the part before the first comparison, lets parsingDataList or parsingData pair
	 * them with times, and finally adds indicators for each comparison segment.
	 */
	public List<Indicators> parsingOne(String unDealPoriginalSentence, String timeBasis, String indexStr,
			Map<String, List<String>> timeList, List<String> title, List<Indicators> indicatorsList,
			String fileCoding, String sentenceCoding, Integer count, String originalSentence, String clauses,
			String name, String remaining, String exportExcel, String excelOriginalSentence, String companyName) {
		
		List<Integer> indexList = new ArrayList<Integer>();// 记录同一字符串出现在同一句子时位置
		if (StringUtils.isNotBlank(clauses)) {// 句子后缀
			String str;
			// When the clause is the remaining text itself (no indicator key was found), it is not
			// doubled; otherwise the shared remaining part is put in front so its times and values
			// are seen with every clause.
			if (remaining.equals(clauses)) {
				str = remaining;
			} else {
				str = remaining + clauses;
			}
			str = str.replaceAll("次/年", "次每年");// 以符号/等不好匹配
			originalSentence = originalSentence.replaceAll("次/年", "次每年");
			unDealPoriginalSentence = unDealPoriginalSentence.replaceAll("次/年", "次每年");
			
			String regEx1 = "((【?)[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(.[0-9]{1,8})(】?)?|\\d)((万|千|亿|万亿)美元|美元|(万|千|亿|万亿)港元|港元|(万|千|亿|万亿)欧元|欧元|(万|千|亿|万亿)元|天|(万|千|亿|万亿)吨|吨|(万|千|亿|万亿)辆|辆|(万|千|亿|万亿)股|(万|千|亿|万亿)倍|次每年|次|倍|股|个月|元|(万|千|亿|万亿)平方米|平方米|(万|千|亿|万亿)千瓦|千瓦|(万|千|亿|万亿)小时|小时|(万|千|亿|万亿)立方米|立方米)";// 金额
			String regEx19 = "(" + regEx1
					+ "|\\d|[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(\\.?[0-9]{1,8}))(到|至|-|~)("
					+ regEx1
					+ "|\\d|[-+]?([0-9]+|[0-9]{1,3}((，|，|,)[0-9]{3})*)(\\.?[0-9]{1,8}))";
			String regEx20 = "(-[\\d.]+%|[\\d.]+%)(到|至|-|~)(-[\\d.]+%|[\\d.]+%)";
			// A range such as 3亿美元到4亿美元 or 3%到4% is replaced as a whole, so the regEx1 and regEx2
			// searches below do not pick up its ends as separate values; only the first range of
			// each kind is found.
			String manyValue = regularUtil.matcherStrOne(str, regEx19);// 多个指标时提取(如3亿美元到4亿美元)
			String manyValue2 = regularUtil.matcherStrOne(str, regEx20);// 多个百分比指标时提取(如3%到4%)
			if (StringUtils.isNotBlank(manyValue)) {
				String manyValueTemp = characterProcessing.buildReplaceText(manyValue);
				str = str.replace(manyValue, manyValueTemp);
			}
			if (StringUtils.isNotBlank(manyValue2)) {
				String manyValueTemp = characterProcessing.buildReplaceText(manyValue2);
				str = str.replace(manyValue2, manyValueTemp);
			}
			String regEx15 = "\\d{4}年\\d-\\d季度|\\d{4,}全年|\\d{4,}同期|\\d{4}年(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}年(上?)(下?)半年(末?)|\\d{4}年\\d{1,}月\\d{1,}日|\\d{4}年\\d{1,}(-|~)\\d{1,}月|\\d{4}年\\d{1,}月末?|\\d{4}年\\d{1,}月|\\d{4}年末?";// 年字符串
			String regEx6 = "(较|比|同比|由)[^降]*?(减少(至?)(为?)(到?)|多(至?)(为?)(到?)|少(至?)(为?)(到?)|减(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)滑(至?)(为?)(到?)|涨(至?)(为?)(到?)|变动(至?)(为?)(到?))";// 增长率
			String regEx12 = "(与|较)([\\s\\S]*?)比([\\s\\S]*?)(减少(至?)(为?)(到?)|多(至?)(为?)(到?)|少(至?)(为?)(到?)|减(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)滑(至?)(为?)(到?)|涨(至?)(为?)(到?)|变动(至?)(为?)(到?))";// 增长率
			// Same stop-word removal and two-step comparison search as in the tagging method
			// above.
			List<String> compareList = regularUtil.matcherStr(str.replaceAll("比率|由于|百分比|较强|较弱|较长|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""),
					regEx12);
			if (compareList == null || compareList.size() == 0) {
				compareList = regularUtil.matcherStr(str.replaceAll("比率|由于|百分比|较长|较强|较弱|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""), regEx6);
			}

			// An IdentityHashMap keeps two equal comparison phrases as two entries. The
			// "fristSentence" lookups work because every use of that literal in this class is the
			// same interned String object; a key built at run time with the same characters would
			// not be found.
			IdentityHashMap<String, String> compareStrList = new IdentityHashMap<String, String>();
			if (compareList != null && compareList.size() > 0) {
				StringBuffer tempStr = new StringBuffer(str);
				// The text before the first comparison is kept as "fristSentence" only when that
				// comparison does not start the text. For "营业收入较上年增长10%，净利润较上年下降5%。" it is "营业收入".
				int compareIndex = tempStr.indexOf(compareList.get(0));
				if (compareIndex > 0) {
					compareStrList.put("fristSentence", tempStr.substring(0, compareIndex));
				}
				// Each comparison's segment runs from its position to the start of the next one.
				// Positions are searched in tempStr, where earlier phrases are already masked so a
				// repeated phrase resolves to its next occurrence, and are then used to cut str;
				// segments containing a parenthesis are left out.
				for (int i = 0; i < compareList.size() - 1; i++) {
					int compareIndex1 = tempStr.indexOf(compareList.get(i));
					if (compareIndex1 >= 0) {
						tempStr = tempStr.replace(compareIndex1, compareIndex1 + compareList.get(i).length(),
								characterProcessing.buildReplaceText(compareList.get(i)));
					}
					int compareIndex2 = tempStr.indexOf(compareList.get(i + 1));
					if (compareIndex2 >= 0 && compareIndex1 >= 0
							&& !str.substring(compareIndex1, compareIndex2).contains("(")
							&& !str.substring(compareIndex1, compareIndex2).contains(")")) {
						compareStrList.put(compareList.get(i), str.substring(compareIndex1, compareIndex2));
					}
				}
				// The last segment runs to the end but leaves out the final character; in the
				// example above it is "较上年下降5%", without the "。".
				int lastIndex = str.indexOf(compareList.get(compareList.size() - 1));
				if (lastIndex >= 0 && !str.substring(lastIndex, str.length() - 1).contains("(")
						&& !str.substring(lastIndex, str.length() - 1).contains(")")) {
					compareStrList.put(compareList.get(compareList.size() - 1), str.substring(lastIndex, str.length() - 1));
				}
			}
			// From here on the main extraction reads only the text before the first comparison;
			// the segments are handled at the end.
			if (compareStrList.get("fristSentence") != null && !compareStrList.get("fristSentence").equals("")) {
				str = compareStrList.get("fristSentence");
			}

			// Template for every indicator built from this clause. The report date and name set on
			// it further down apply to indicators built from it after that point.
			Indicators indicators = new Indicators();
			indicators.setTextOld(unDealPoriginalSentence);
			indicators.setCreateTime(new Date());
			indicators.setUpdateTime(new Date());
			indicators.setIndex(indexStr);
			indicators.setSentenceCoding(sentenceCoding);
			indicators.setFileCoding(fileCoding);
			indicators.setCompanyName(companyName);// 公司名称
			indicators.setReportDate(timeBasis);// 如果是指标信息首先取年，根据合并调整前后维护IndicatorExtendId

			List<String> money = regularUtil.matcherStr(str, regEx1);
			String regEx2 = "-[\\d.]+%|[\\d.]+%";
			List<String> p = regularUtil.matcherStr(str, regEx2);

			String regEx18 = name
					+ "(小于(至?)(为?)(到?)|减少(至?)(为?)(到?)|减(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)跌)(了?)(至?)(为?)(到?)|(小于(至?)(为?)(到?)|减少(至?)(为?)(到?)|减(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)跌)(了?)"
					+ name;
			String upDown = "";
			String regEx13 = name
					+ "(大于(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(上?)涨)(了?)(至?)(为?)(到?)|(大于(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(上?)涨(至?)(为?)(到?))(了?)"
					+ name;
			// The change direction is read from the text around the indicator name: for name
			// "营业收入" and text "营业收入增长至9.96亿元" the rise pattern matches "营业收入增长至" and gives "增加至".
			// A rise match overrides a fall match, and no match leaves "".
			String down = regularUtil.matcherStrOne(originalSentence, regEx18);
			String up = regularUtil.matcherStrOne(originalSentence, regEx13);
			if (down != null && !down.equals("")) {
				upDown = "减少";
				if (down.contains("为") || down.contains("至") || down.contains("到")) {// 从句子拿出上下文关系，提取准确度更高
					upDown += "至";
				}
			}
			if (up != null && !up.equals("")) {
				upDown = "增加";
				if (up.contains("为") || up.contains("至") || up.contains("到")) {
					upDown += "至";
				}
			}

			List<String> other = new ArrayList<String>();
			// Other numbers are searched only when there is no amount and no percentage.
			if (money != null && money.size() == 0 && p != null && p.size() == 0) {
				String regEx10 = "[-+]?([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(\\.[0-9]{1,8})(千?)(万?)(亿?)";
				other = regularUtil.matcherStr(str, regEx10);
			}

			indicators.setIndicatorName(name);// 指标
			indicators.setSort(count + "");// 个数
			/** 封装到实体类 */
			if (timeList != null && timeList.size() > 0) {// 时间有多个时
				indicatorsList = parsingDataList(unDealPoriginalSentence, indicatorsList, upDown, timeList,
						indicators, money, other, originalSentence, p,exportExcel,excelOriginalSentence);
			} else {// 一个时间时
				indicatorsList = parsingData(unDealPoriginalSentence, indicatorsList, upDown, indicators, money, other, originalSentence,
						p,exportExcel,excelOriginalSentence);
			}

			// 处理对比类句子
			if (compareStrList != null && compareStrList.size() > 0) {
				// A local tempStr, separate from the StringBuffer used to cut segments above.
				String tempStr = remaining + clauses;
				// The last period named before the first comparison becomes the template's report
				// date for every indicator built after this point.
				List<String> result8 = regularUtil.matcherStr(compareStrList.get("fristSentence"), regEx15);
				if (result8 != null && result8.size() > 0) {
					indicators.setReportDate(result8.get(result8.size() - 1) == null ? ""
							: result8.get(result8.size() - 1));// 季度时间
				}
				for (String it : compareStrList.keySet()) {
					List<String> timeTemp = regularUtil.matcherStr(it, regEx15);// 提取属性值的时间
					List<String> moneyTemp = regularUtil.matcherStr(it, regEx1);// 提取属性值金额
					List<String> pTemp = regularUtil.matcherStr(it, regEx2);
					// A key that itself contains a period and a value is sent to parsingDataList
					// with a one-entry time map; the key "n-temp" follows the count-first format
					// that method parses, e.g. "1-temp" for one period.
					if (timeTemp != null && timeTemp.size() > 0
							&& ((moneyTemp != null && moneyTemp.size() > 0) || (pTemp != null && pTemp.size() > 0))) {
						Map<String, List<String>> timeTemps = new HashMap<String, List<String>>();
						timeTemps.put(timeTemp.size() + "-temp", timeTemp);
						indicatorsList = parsingDataList(unDealPoriginalSentence, indicatorsList, upDown, timeTemps,
								indicators, moneyTemp, other, originalSentence, pTemp,exportExcel,excelOriginalSentence);
					}
					// Only real comparison keys of at most 30 characters get the per-value
					// treatment below; the "fristSentence" entry is excluded.
					if (!it.equals("fristSentence") && it.length() <= 30) {
						// Values are read from the segment with the comparison phrase itself
						// removed: for "较上年下降5%" that leaves "5%"; percentages and amounts are
						// then ordered by bubbleSort against tempStr.
						List<String> compare2 = regularUtil.matcherStr(compareStrList.get(it).replace(it, ""), regEx2);
						compare2 = attributeSorting.bubbleSort(compare2, tempStr);
						List<String> compare3 = regularUtil.matcherStr(compareStrList.get(it).replace(it, ""), regEx1);
						compare3 = attributeSorting.bubbleSort(compare3, tempStr);

						List<String> compare4 = regularUtil.matcherStr(it, regEx15);
						int iidex = tempStr.indexOf(it);
						String os = tempStr.substring(0, iidex > 0 ? iidex : 0);
						if (StringUtils.isNotBlank(os)) {
							for (String s : compareList) {
								os = os.replaceAll(s, "");
							}
						}
						// Periods before the comparison are taken from tempStr with every
						// comparison phrase removed; if there are none, the same search on the raw
						// text is used instead.
						List<String> compare5 = regularUtil.matcherStr(os, regEx15);
						int iidex1 = originalSentence.indexOf(it);
						String os1 = originalSentence.substring(0, iidex1 > 0 ? iidex1 : 0);
						if (StringUtils.isNotBlank(os1)) {
							for (String s : compareList) {
								os1 = os1.replaceAll(s, "");
							}
						}
						List<String> compare51 = regularUtil.matcherStr(os1, regEx15);
						if (compare5 == null || compare5.size() == 0) {
							compare5 = compare51;
						}

						// Finds indicator names before the comparison and maps each position to a
						// name. Each hit is overwritten with dashes of equal length, which keeps
						// later positions aligned and lets up to five occurrences of a name be
						// found; names containing 分别 are ignored.
						TreeMap<Integer, String> iMap = new TreeMap<Integer, String>();
						StringBuffer tpPoriginalSentence = new StringBuffer(tempStr.substring(0, iidex > 0 ? iidex : 0));
						for (String s : title) {
							for (int j = 0; j < 5; j++) {
								StringBuffer sb = new StringBuffer();
								for (int i = 1; i <= s.length(); ++i) {
									sb.append("-");
								}
								int index = tpPoriginalSentence.indexOf(s);
								if (index >= 0&& !s.contains("分别")) {
									iMap.put(index,s);
									tpPoriginalSentence = tpPoriginalSentence.replace(index, index + s.length(), sb.toString());
								}
							}
						}

						if (iMap != null && iMap.size() > 0) {
							// The name closest before the comparison wins: in "营业收入和净利润较上年…" the
							// names sit at positions 0 and 5, so 净利润 is used.
							indicators.setIndicatorName(iMap.lastEntry().getValue());
						}
						boolean flag1 = false;
						if (compare2 != null && compare2.size() > 0) {
							List<String> tempList = new ArrayList<String>();
							// Periods for the values: if the comparison phrase holds as many
							// periods as there are values, the periods before it are used;
							// otherwise the timeList group whose count prefix equals the number of
							// values, or an empty list when none fits.
							if (compare4 != null && compare4.size() == compare2.size()) {
								tempList = compare5;
							} else {
								for (String tempKey : timeList.keySet()) {
									String[] tp = tempKey.split("-");
									int keyIndex = Integer.valueOf(tp[0]);
									if (compare2.size() == keyIndex) {
										tempList = timeList.get(tempKey);
										break;
									}
								}
							}

							// One indicator per value when value and period counts match; its type
							// is the comparison phrase without separators and 分别, plus "百分比".
							if (compare2 != null && tempList != null && compare2.size() == tempList.size()) {
								for (int i = 0; i < tempList.size(); i++) {
									Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);
									// 9)设置指标值
									newIndicators.setValue(compare2.get(i));
									// 设置指标类型
									newIndicators.setIndicatorType(it.replaceAll(",|，|；|;|分别", "") + "百分比");

									// A single value takes the last period before the comparison
									// in the raw text, when there is one.
									if (tempList.size() == 1 && compare51 != null && compare51.size() > 0) {
										newIndicators.setReportDate(compare51.get(compare51.size() - 1));
									} else {
										newIndicators.setReportDate(tempList.get(i));// 季度
									}
									String valueIndex = characterProcessing.getCoordinates(indexList, compare2.get(i),
											unDealPoriginalSentence);// 值坐标
									 if (!valueIndex.equals("-1")) {
										newIndicators.setValueIndex(valueIndex);
									}
									newIndicators.setTimeIndex(
											timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
									if (exportExcel != null && exportExcel.equals("exportExcel")) {
										newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
									}
									indicatorsList.add(newIndicators);// 10)保存新指标
									flag1 = true;
								}
							}

							// Fallback when there are fewer periods than values and nothing was
							// paired. Names are taken from the closest onward and removed as used;
							// tMap is the same object as iMap, so names consumed here are gone for
							// the amount branch below, and they are set on the shared template.
							if (compare5 != null && compare5.size() < compare2.size() && !flag1) {
								TreeMap<Integer, String> tMap = iMap;
								for (int i = 0; i < compare2.size(); i++) {
									if (tMap != null && tMap.size() > 0) {
										indicators.setIndicatorName(tMap.lastEntry().getValue());
										tMap.remove(tMap.lastEntry().getKey());

									}
									Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);
									// 9)设置指标值
									newIndicators.setValue(compare2.get(i));
									newIndicators.setIndicatorType(it.replaceAll(",|，|；|;|分别", "") + "百分比");
									// Every value gets the last period found; that period is
									// removed only when there is just one value.
									if (compare5.size() > 0) {
										newIndicators.setReportDate(compare5.get(compare5.size() - 1));
										if (compare2.size() <= 1) {
											compare5.remove(compare5.size() - 1);
										}
									}
									String valueIndex = characterProcessing.getCoordinates(indexList, compare2.get(i),
											unDealPoriginalSentence);// 值坐标
									 if (!valueIndex.equals("-1")) {
										newIndicators.setValueIndex(valueIndex);
									}
									newIndicators.setTimeIndex(
											timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标

									if (exportExcel != null && exportExcel.equals("exportExcel")) {
										newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
									}
									indicatorsList.add(newIndicators);// 10)保存新指标
								}
							}
						}

						boolean flag2 = false;
						// Same pairing for amounts, except that the type is the bare comparison
						// phrase without the "百分比" suffix.
						if (compare3 != null && compare3.size() > 0) {
							List<String> tempList = new ArrayList<String>();
							if (compare4 != null && compare4.size() == compare3.size()) {
								tempList = compare5;
							} else {
								for (String tempKey : timeList.keySet()) {
									String[] tp = tempKey.split("-");
									int keyIndex = Integer.valueOf(tp[0]);
									if (compare3.size() == keyIndex) {
										tempList = timeList.get(tempKey);
										break;
									}
								}
							}
							if (compare3 != null && tempList != null && compare3.size() == tempList.size()) {
								for (int i = 0; i < tempList.size(); i++) {
									Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);
									// 9)设置指标值
									newIndicators.setValue(compare3.get(i));
									// 设置指标类型
									newIndicators.setIndicatorType(it.replaceAll(",|，|；|;", ""));

									if (tempList.size() == 1 && compare51 != null && compare51.size() > 0) {
										newIndicators.setReportDate(compare51.get(compare51.size() - 1));
									} else {
										newIndicators.setReportDate(tempList.get(i));// 季度
									}
									String valueIndex = characterProcessing.getCoordinates(indexList, compare3.get(i),
											unDealPoriginalSentence);// 值坐标
									 if (!valueIndex.equals("-1")) {
										newIndicators.setValueIndex(valueIndex);
									}
									newIndicators.setTimeIndex(
											timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
									if (exportExcel != null && exportExcel.equals("exportExcel")) {
										newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
									}
									indicatorsList.add(newIndicators);// 10)保存新指标
									flag2 = true;
								}
							}

							if (compare5 != null && compare5.size() < compare3.size() && !flag2) {
								TreeMap<Integer, String> tMap = iMap;
								for (int i = 0; i < compare3.size(); i++) {
									if (tMap != null && tMap.size() > 0) {
										indicators.setIndicatorName(tMap.lastEntry().getValue());
										tMap.remove(tMap.lastEntry().getKey());

									}
									Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);
									// 9)设置指标值
									newIndicators.setValue(compare3.get(i));
									newIndicators.setIndicatorType(it.replaceAll(",|，|；|;|分别", ""));
									if (compare5.size() > 0) {
										newIndicators.setReportDate(compare5.get(compare5.size() - 1));
										if (compare3.size() <= 1) {
											compare5.remove(compare5.size() - 1);
										}
									}
									String valueIndex = characterProcessing.getCoordinates(indexList, compare3.get(i),
											unDealPoriginalSentence);// 值坐标
									 if (!valueIndex.equals("-1")) {
										newIndicators.setValueIndex(valueIndex);
									}
									newIndicators.setTimeIndex(
											timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标

									if (exportExcel != null && exportExcel.equals("exportExcel")) {
										newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
									}
									indicatorsList.add(newIndicators);// 10)保存新指标
								}
							}
						}

					}
				}
			}
		}
		// Indicators whose value is not found in the text keep no value position but are still
		// added in the comparison branches above.
		return indicatorsList;
	}

	/**
	 * 时间有多个时
	 * 
	 * @param unDealPoriginalSentence
	 * @param indicatorsList
	 * @param upDown
	 * @param timeList
	 * @param indicators
	 * @param money
	 * @param other
	 * @param originalSentence
	 * @param p
	 * @return
	 */
	private List<Indicators> parsingDataList(String unDealPoriginalSentence, List<Indicators> indicatorsList,
			String upDown, Map<String, List<String>> timeList, Indicators indicators, List<String> money,
			List<String> other, String originalSentence, List<String> p, String exportExcel, String excelOriginalSentence) {
		// timeList keys begin with the number of periods in their list ("2-…" holds two). Each
		// value list whose size equals that number is paired with those periods in order, and then
		// replaced by an empty list so it pairs with one group only. When the indicator name
		// contains 分别, names are paired with values instead.
		List<Integer> indexList = new ArrayList<Integer>();// 记录同一字符串出现在同一句子时位置
		if (indicators.getIndicatorName() != null && indicators.getIndicatorName().contains("分别")) {
			String index = indicators.getIndex();
			// The index field is a comma-separated list of positions; its first entry bounds the
			// search for a period before the indicator.
			if (index != null && index.split(",").length > 0) {

				String[] indexs = index.split(",");
				String regEx3 = "\\d{4}年\\d-\\d季度|\\d{4,}全年|\\d{4,}同期|\\d{4}年(前?)(第?)(一|1|二|2|三|3|四|4)季度|\\d{4}年(上?)(下?)半年(末?)|\\d{4}年\\d{1,}月\\d{1,}日|\\d{4}年\\d{1,}(-|~)\\d{1,}月|\\d{4}年\\d{1,}月末?|\\d{4}年\\d{1,}月|\\d{4}年末?";// 年字符串
				// 调整xxx和xxx 与xxx；或 调整xxx、xxx和xxx与xxx；分别xx和xx、xx和xx
				List<String> times = regularUtil.matcherStr(originalSentence.substring(0, Integer.parseInt(indexs[0])),
						regEx3);
				if (times != null && times.size() > 0) {
					String timeTemp = times.get(times.size() - 1);
					String indicatorName = indicators.getIndicatorName();
					// "营业收入和净利润分别" splits into 营业收入 and 净利润; a category is used only when its
					// value count equals the number of names, pairing the j-th name with the j-th
					// value.
					String[] indicatorNames = indicatorName.replace("分别", "").split("与|、|和|及|以及");
					/** 金额 */
					if (indicatorNames.length == money.size()) {
						for (int j = 0; j < money.size(); j++) {
							Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

							// 指标名
							newIndicators.setIndicatorName(indicatorNames[j]); // 指标名

							newIndicators.setReportDate(timeTemp);

							// The first name's range starts at the first index and extends by its
							// length; each later name pairs index j with that index minus its
							// length (minus a further 2 for other numbers).
							if (j == 0) {
								newIndicators.setIndex(
										indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
							} else {
								newIndicators.setIndex(
										indexs[j] + "," + (Integer.parseInt(indexs[j]) - indicatorNames[j].length()));
							}
							// The change wording is worked out per value, and upDown is cleared
							// after each one, so one value's wording does not carry over to the
							// next.
							upDown = companyValue(originalSentence, money.get(j), newIndicators.getIndicatorName(),
									upDown);

							// 设置指标类型
							if (money.get(j).contains("次")) {
								newIndicators.setIndicatorType("次" + upDown);
							} else if (money.get(j).contains("股")) {
								newIndicators.setIndicatorType("股" + upDown);
							} else if (money.get(j).contains("倍")) {
								newIndicators.setIndicatorType("倍" + upDown);
							} else if (money.get(j).contains("吨")) {
								newIndicators.setIndicatorType("吨" + upDown);
							} else if (money.get(j).contains("辆")) {
								newIndicators.setIndicatorType("辆" + upDown);
							} else if (money.get(j).contains("月") || money.get(j).contains("天")
									|| money.get(j).contains("小时")) {
								newIndicators.setIndicatorType("时间" + upDown);
							} else if (money.get(j).contains("立方米")) {
								newIndicators.setIndicatorType("立方米" + upDown);
							} else if (money.get(j).contains("千瓦")) {
								newIndicators.setIndicatorType("千瓦" + upDown);
							} else {
								newIndicators.setIndicatorType("金额" + upDown);
							}
							upDown = null;
							newIndicators.setValue(money.get(j));

							String valueIndex = characterProcessing.getCoordinates(indexList, money.get(j),
									unDealPoriginalSentence);// 值坐标

							newIndicators.setTimeIndex(
									timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
						}
						money = new ArrayList<String>();
					}
					/** 百分比 */
					if (indicatorNames.length == p.size()) {
						for (int j = 0; j < p.size(); j++) {
							Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

							// 指标名
							newIndicators.setIndicatorName(indicatorNames[j]); // 指标名

							if (j == 0) {
								newIndicators.setIndex(
										indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
							} else {
								newIndicators.setIndex(
										indexs[j] + "," + (Integer.parseInt(indexs[j]) - indicatorNames[j].length()));
							}
							newIndicators.setReportDate(timeTemp);

							String valueIndex = characterProcessing.getCoordinates(indexList, p.get(j),
									unDealPoriginalSentence);// 值坐标

							upDown = companyValue(originalSentence, p.get(j), newIndicators.getIndicatorName(), upDown);

							// 设置指标类型
							newIndicators.setIndicatorType("百分比" + upDown);
							newIndicators.setValue(p.get(j));
							newIndicators.setTimeIndex(
									timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
							upDown = null;
						}
						p = new ArrayList<String>();
					}
					/** 其他 */
					if (indicatorNames.length == other.size()) {
						for (int j = 0; j < other.size(); j++) {
							Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

							// 指标名
							newIndicators.setIndicatorName(indicatorNames[j]); // 指标名
							if (j == 0) {
								newIndicators.setIndex(
										indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
							} else {
								newIndicators.setIndex(indexs[j] + ","
										+ (Integer.parseInt(indexs[j]) - indicatorNames[j].length() - 2));
							}
							newIndicators.setReportDate(timeTemp);

							String valueIndex = characterProcessing.getCoordinates(indexList, other.get(j),
									unDealPoriginalSentence);// 值坐标

							upDown = companyValue(originalSentence, other.get(j), newIndicators.getIndicatorName(),
									upDown);

							// Unitless decimals are typed "比例".
							newIndicators.setIndicatorType("比例" + upDown);

							newIndicators.setValue(other.get(j));

							newIndicators.setTimeIndex(
									timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
							upDown = null;
						}
						other = new ArrayList<String>();
					}
				}
			}

		} else {
			for (String tempKey : timeList.keySet()) { // 根据时间个数判断金额个数是否匹配
				String[] tp = tempKey.split("-");
				// The part before the first "-" must be an integer, or NumberFormatException
				// propagates up to the caller's catch.
				int keyIndex = Integer.valueOf(tp[0]);
				String key = tempKey;

				/** 金额 */
				if (money.size() == keyIndex) {
					String time = null;
					// 解析“与...相比”这种字符串
					if (money.size() == 1) {
						time = timeProcessing.parsingTimeString(originalSentence, money.get(0),
								indicators.getIndicatorName());
					}

					// Values pair with periods by position: a group keyed "2-…" holding 2016年 and
					// 2017年, with amounts 3亿元 and 4亿元, gives 2016年→3亿元 and 2017年→4亿元.
					for (int j = 0; j < timeList.get(key).size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						if (StringUtils.isNotBlank(time)) {
							newIndicators.setReportDate(time);// 季度 时间可能需要重新规划
						} else {
							newIndicators
									.setReportDate(timeList.get(key).get(j) == null ? "" : timeList.get(key).get(j));// 季度
							// 时间可能需要重新规划
						}

						upDown = companyValue(originalSentence, money.get(j), newIndicators.getIndicatorName(), upDown);

						if (money.get(j).contains("次")) {
							newIndicators.setIndicatorType("次" + upDown);
						} else if (money.get(j).contains("股")) {
							newIndicators.setIndicatorType("股" + upDown);
						} else if (money.get(j).contains("吨")) {
							newIndicators.setIndicatorType("吨" + upDown);
						} else if (money.get(j).contains("倍")) {
							newIndicators.setIndicatorType("倍" + upDown);
						} else if (money.get(j).contains("辆")) {
							newIndicators.setIndicatorType("辆" + upDown);
						} else if (money.get(j).contains("月") || money.get(j).contains("天")
								|| money.get(j).contains("小时")) {
							newIndicators.setIndicatorType("时间" + upDown);
						} else if (money.get(j).contains("立方米")) {
							newIndicators.setIndicatorType("立方米" + upDown);
						} else if (money.get(j).contains("千瓦")) {
							newIndicators.setIndicatorType("千瓦" + upDown);
						} else {
							newIndicators.setIndicatorType("金额" + upDown);
						}

						newIndicators.setValue(money.get(j));

						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标

						String valueIndex = characterProcessing.getCoordinates(indexList, money.get(j),
								unDealPoriginalSentence);// 值坐标

						 // Only values found in the text are added, and upDown is cleared only
						 // then, so the wording of an unplaced value carries over to the next one.
						 if (!valueIndex.equals("-1")) {
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
							upDown = null;
						}
					}
					money = new ArrayList<String>();
				}

				/** 百分比 */
				if (p.size() == keyIndex) {
					String time = null;
					// 解析“与...相比”这种字符串
					if (p.size() == 1) {
						time = timeProcessing.parsingTimeString(originalSentence, p.get(0),
								indicators.getIndicatorName());
					}
					for (int j = 0; j < timeList.get(key).size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						if (StringUtils.isNotBlank(time)) {
							newIndicators.setReportDate(time);// 季度 时间可能需要重新规划
						} else {
							newIndicators
									.setReportDate(timeList.get(key).get(j) == null ? "" : timeList.get(key).get(j));// 季度
							// 时间可能需要重新规划
						}

						upDown = companyValue(originalSentence, p.get(j), newIndicators.getIndicatorName(), upDown);

						newIndicators.setIndicatorType("百分比" + upDown);

						newIndicators.setValue(p.get(j));

						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标

						String valueIndex = characterProcessing.getCoordinates(indexList, p.get(j),
								unDealPoriginalSentence);// 值坐标

						 if (!valueIndex.equals("-1")) {
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
							upDown = null;
						}
					}
					p = new ArrayList<String>();
				}

				/** 其他 */
				if (other.size() == keyIndex) {
					String time = null;
					if (other.size() == 1) {
						time = timeProcessing.parsingTimeString(originalSentence, other.get(0),
								indicators.getIndicatorName());
					}
					for (int j = 0; j < timeList.get(key).size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						if (StringUtils.isNotBlank(time)) {
							newIndicators.setReportDate(time);// 季度 时间可能需要重新规划
						} else {
							newIndicators
									.setReportDate(timeList.get(key).get(j) == null ? "" : timeList.get(key).get(j));// 季度
							// 时间可能需要重新规划
						}

						upDown = companyValue(originalSentence, other.get(j), newIndicators.getIndicatorName(),
								upDown);

						newIndicators.setIndicatorType("比例" + upDown);

						newIndicators.setValue(other.get(j));
						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标

						String valueIndex = characterProcessing.getCoordinates(indexList, other.get(j),
								unDealPoriginalSentence);// 值坐标

						 if (!valueIndex.equals("-1")) {
							newIndicators.setValueIndex(valueIndex);
							if (exportExcel != null && exportExcel.equals("exportExcel")) {
								newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
							}
							indicatorsList.add(newIndicators);
							upDown = null;
						}
					}
					other = new ArrayList<String>();
				}
			}
		}
		return indicatorsList;
	}

	/**
	 * 没有时间时
	 * 
	 * @param unDealPoriginalSentence
	 * @param indicatorsList
	 * @param upDown
	 * @param indicators
	 * @param money
	 * @param other
	 * @param originalSentence
	 * @param p
	 * @return
	 */
	private List<Indicators> parsingData(String unDealPoriginalSentence, List<Indicators> indicatorsList, String upDown,
			Indicators indicators, List<String> money, List<String> other, String originalSentence, List<String> p, String exportExcel, String excelOriginalSentence) {
		// Stores values without grouped periods; the report date stays whatever the template
		// holds, such as timeBasis or a comparison period. The 分别 case pairs names and values as
		// in parsingDataList; otherwise amounts, then other numbers, then percentages each become
		// one indicator.
		List<Integer> indexList = new ArrayList<Integer>();// 记录同一字符串出现在同一句子时位置
		if (indicators.getIndicatorName() != null && indicators.getIndicatorName().contains("分别")) {
			String index = indicators.getIndex();
			if (index != null && index.split(",").length > 0) {

				String[] indexs = index.split(",");
				// 调整xxx和xxx 与xxx；或 调整xxx、xxx和xxx与xxx；分别xx和xx、xx和xx
				String indicatorName = indicators.getIndicatorName();
				// A category is used only when its value count equals the number of names.
				String[] indicatorNames = indicatorName.replace("分别", "").split("与|、|和|及|以及");

				/** 金额 */
				if (indicatorNames.length == money.size()) {
					for (int j = 0; j < money.size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						// 指标名
						newIndicators.setIndicatorName(indicatorNames[j]); // 指标名

						if (j == 0) {
							newIndicators.setIndex(
									indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
						} else {
							newIndicators.setIndex(
									indexs[j] + "," + (Integer.parseInt(indexs[j]) - indicatorNames[j].length()));
						}
						// As in parsingDataList, the wording is worked out per value and cleared
						// after each use.
						upDown = companyValue(originalSentence, money.get(j), newIndicators.getIndicatorName(),
								upDown);

						// 设置指标类型
						if (money.get(j).contains("次")) {
							newIndicators.setIndicatorType("次" + upDown);
						} else if (money.get(j).contains("股")) {
							newIndicators.setIndicatorType("股" + upDown);
						} else if (money.get(j).contains("倍")) {
							newIndicators.setIndicatorType("倍" + upDown);
						} else if (money.get(j).contains("吨")) {
							newIndicators.setIndicatorType("吨" + upDown);
						} else if (money.get(j).contains("辆")) {
							newIndicators.setIndicatorType("辆" + upDown);
						} else if (money.get(j).contains("月") || money.get(j).contains("天")
								|| money.get(j).contains("小时")) {
							newIndicators.setIndicatorType("时间" + upDown);
						} else if (money.get(j).contains("立方米")) {
							newIndicators.setIndicatorType("立方米" + upDown);
						} else if (money.get(j).contains("千瓦")) {
							newIndicators.setIndicatorType("千瓦" + upDown);
						} else {
							newIndicators.setIndicatorType("金额" + upDown);
						}
						upDown = null;
						newIndicators.setValue(money.get(j));

						String valueIndex = characterProcessing.getCoordinates(indexList, money.get(j),
								unDealPoriginalSentence);// 值坐标

						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
						newIndicators.setValueIndex(valueIndex);
						if (exportExcel != null && exportExcel.equals("exportExcel")) {
							newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
						}
						indicatorsList.add(newIndicators);
					}
					money = new ArrayList<String>();
				}
				/** 百分比 */
				if (indicatorNames.length == p.size()) {
					for (int j = 0; j < p.size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						// 指标名
						newIndicators.setIndicatorName(indicatorNames[j]); // 指标名

						if (j == 0) {
							newIndicators.setIndex(
									indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
						} else {
							newIndicators.setIndex(
									indexs[j] + "," + (Integer.parseInt(indexs[j]) - indicatorNames[j].length()));
						}

						String valueIndex = characterProcessing.getCoordinates(indexList, p.get(j),
								unDealPoriginalSentence);// 值坐标

						upDown = companyValue(originalSentence, p.get(j), newIndicators.getIndicatorName(), upDown);

						// 设置指标类型
						newIndicators.setIndicatorType("百分比" + upDown);
						newIndicators.setValue(p.get(j));
						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
						newIndicators.setValueIndex(valueIndex);
						if (exportExcel != null && exportExcel.equals("exportExcel")) {
							newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
						}
						indicatorsList.add(newIndicators);
						upDown = null;
					}
					p = new ArrayList<String>();
				}
				/** 其他 */
				if (indicatorNames.length == other.size()) {
					for (int j = 0; j < other.size(); j++) {
						Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

						// 指标名
						newIndicators.setIndicatorName(indicatorNames[j]); // 指标名
						if (j == 0) {
							newIndicators.setIndex(
									indexs[j] + "," + (Integer.parseInt(indexs[j]) + indicatorNames[j].length()));
						} else {
							newIndicators.setIndex(indexs[j] + ","
									+ (Integer.parseInt(indexs[j]) - indicatorNames[j].length() - 2));
						}

						String valueIndex = characterProcessing.getCoordinates(indexList, other.get(j),
								unDealPoriginalSentence);// 值坐标

						upDown = companyValue(originalSentence, other.get(j), newIndicators.getIndicatorName(),
								upDown);

						newIndicators.setIndicatorType("比例" + upDown);

						newIndicators.setValue(other.get(j));

						newIndicators.setTimeIndex(
								timeProcessing.getTimeIndex(newIndicators.getReportDate(), unDealPoriginalSentence));// 时间坐标
						newIndicators.setValueIndex(valueIndex);
						if (exportExcel != null && exportExcel.equals("exportExcel")) {
							newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
						}
						indicatorsList.add(newIndicators);
						upDown = null;
					}
					other = new ArrayList<String>();
				}
			}

		} else {

			/** 金额 */
			for (int j = 0; j < money.size(); j++) {
				Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

				upDown = companyValue(originalSentence, money.get(j), newIndicators.getIndicatorName(), upDown);

				// This chain checks 辆 before 吨 and gives only "万立方米" a type of its own; plain 立方米,
				// 千瓦 and 平方米 values fall through to "金额".
				if (money.get(j).contains("次")) {
					newIndicators.setIndicatorType("次" + upDown);
				} else if (money.get(j).contains("股")) {
					newIndicators.setIndicatorType("股" + upDown);
				} else if (money.get(j).contains("倍")) {
					newIndicators.setIndicatorType("倍" + upDown);
				} else if (money.get(j).contains("辆")) {
					newIndicators.setIndicatorType("辆" + upDown);
				} else if (money.get(j).contains("吨")) {
					newIndicators.setIndicatorType("吨" + upDown);
				} else if (money.get(j).contains("月") || money.get(j).contains("天") || money.get(j).contains("小时")) {
					newIndicators.setIndicatorType("时间" + upDown);
				} else if (money.get(j).contains("万立方米")) {
					newIndicators.setIndicatorType("万立方米" + upDown);
				} else {
					newIndicators.setIndicatorType("金额" + upDown);
				}

				newIndicators.setValue(money.get(j));

				String valueIndex = characterProcessing.getCoordinates(indexList, money.get(j),
						unDealPoriginalSentence);// 值坐标

				 // An amount not found in the text is dropped, and its change wording carries over
				 // to the next value.
				 if (!valueIndex.equals("-1")) {
					newIndicators.setValueIndex(valueIndex);
					if (exportExcel != null && exportExcel.equals("exportExcel")) {
						newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
					}
					indicatorsList.add(newIndicators);
					upDown = null;
				}
			}

			// 其他
			for (int j = 0; j < other.size(); j++) {
				// Other numbers follow the amounts, so the order of these loops decides which
				// value a carried-over wording reaches.
				Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

				upDown = companyValue(originalSentence, other.get(j), newIndicators.getIndicatorName(), upDown);

				newIndicators.setIndicatorType("比例" + upDown);

				newIndicators.setValue(other.get(j));

				String valueIndex = characterProcessing.getCoordinates(indexList, other.get(j),
						unDealPoriginalSentence);// 值坐标

				 if (!valueIndex.equals("-1")) {
					newIndicators.setValueIndex(valueIndex);
					if (exportExcel != null && exportExcel.equals("exportExcel")) {
						newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
					}
					indicatorsList.add(newIndicators);
					upDown = null;
				}
			}

			// 百分比
			for (int j = 0; j < p.size(); j++) {
				// Percentages come last and follow the same found-in-text rule.
				Indicators newIndicators = objectEncapsulate.encapsulationIndicators(indicators);

				upDown = companyValue(originalSentence, p.get(j), newIndicators.getIndicatorName(), upDown);

				newIndicators.setIndicatorType("百分比" + upDown);
				newIndicators.setValue(p.get(j));

				String valueIndex = characterProcessing.getCoordinates(indexList, p.get(j), unDealPoriginalSentence);// 值坐标
				 if (!valueIndex.equals("-1")) {
					newIndicators.setValueIndex(valueIndex);
					if (exportExcel != null && exportExcel.equals("exportExcel")) {
						newIndicators = objectEncapsulate.updateIndicators(newIndicators, excelOriginalSentence);
					}
					indicatorsList.add(newIndicators);
					upDown = null;
				}
			}
		}
		return indicatorsList;
	}

	/**
	 * 上下游关系，增减
	 * @param str
	 * @param value
	 * @param name
	 * @param upDownStr
	 * @return
	 */
	private String companyValue(String str, String value, String name, String upDownStr) {
		// Keeps a wording it was given; otherwise it looks for a change verb directly before the
		// value in the sentence with the indicator name removed. Example: "净利润下降至1.2亿元" with value
		// "1.2亿元" and name "净利润" matches "下降至1.2亿元" and gives "减少至". A rise match overrides a fall
		// match, and no match returns "", so the result is never null.
		if (StringUtils.isBlank(upDownStr)) {
			String regEx18 = "(小于(至?)(为?)(到?)|减少(至?)(为?)(到?)|减(至?)(为?)(到?)|(下?)降(至?)(为?)(到?)|(下?)跌(至?)(为?)(到?))(了?)"
					+ value;
			String upDown = "";
			String regEx13 = "(大于(至?)(为?)(到?)|增加(至?)(为?)(到?)|增长(至?)(为?)(到?)|增(至?)(为?)(到?)|(上?)升(至?)(为?)(到?)|(上?)涨(至?)(为?)(到?))(了?)"
					+ value;
			String down = regularUtil.matcherStrOne(str.replaceAll(name, ""), regEx18);
			String up = regularUtil.matcherStrOne(str.replaceAll(name, ""), regEx13);
			if (down != null && !down.equals("")) {
				upDown = "减少";
				if (down.contains("为") || down.contains("至") || down.contains("到")) {// 从句子拿出上下文关系，提取准确度更高
					upDown += "至";
				}
			}
			if (up != null && !up.equals("")) {
				upDown = "增加";
				if (up.contains("为") || up.contains("至") || up.contains("到")) {
					upDown += "至";
				}
			}
			upDownStr = upDown;
		}
		return upDownStr;
	}

	@Override
	public void insertWenjianZq(Map<String, Object> map) {
		// Inserts the record only when the count query finds none.
		int count = sentenceMapper.selectWenjianZq(map);
		if (count == 0) {
			sentenceMapper.insertWenjianZq(map);
		}

	}
	
	@Override
	public List<Indicators> findIndicators(String sentanceId) {
		return indicatorsMapper.findIndicators(sentanceId);
	}

	@Override
	public String getSentance(String sentanceId) {
		return indicatorsMapper.getSentance(sentanceId);
	}

	@Override
	public String insertCompaniesBasicType(String mapStr, String text) {
		try {
			// Fills a company profile map from a document's sentences and inserts it. If a profile
			// already exists, "200" is returned without parsing; any exception returns "500".
			Map<String, Object> map = JsonUtil.jsonToHashMap(mapStr);
			
			Integer countJilu = sentenceMapper.findCompaniesBasicType(map);
			if(countJilu > 0) {
				return "200";
			}
			logger.info("底稿溯源"+map.get("fileId"));
			int count = 0;
			// text is a JSON array of sentence objects with duanluo_id, mulu_xq and text fields.
			com.alibaba.fastjson.JSONArray temp =  com.alibaba.fastjson.JSONArray.parseArray(text);
				for(Object t:temp) {
					count++;
					com.alibaba.fastjson.JSONObject jo =  com.alibaba.fastjson.JSONObject.parseObject(t.toString());
					String dl = jo.getString("duanluo_id");
					String ml = jo.getString("mulu_xq");
					String tempText = jo.getString("text");
					String textGy = "本公司前身是江苏光一科技有限责任公司，成立于2000年4月18日。2009年11月23日，光一有限整体变更为光一科技股份有限公司，《企业法人营业执照》注册号为320121000030643，注册资本5,000万元，注册地点为南京市江宁经济技术开发区胜太路88号。公司营业范围：电力设备、仪器仪表、计算机软硬件的开发、设计、制造、销售及服务；自动化信息系统设计、销售、施工及技术咨询服务；电子设备与器件、通信产品（不含地面卫星接收设备）的销售、技术咨询和服务；实业投资。经2009年12月和2010年12月两次增资扩股后，本公司目前注册资本为6,500万元。";
					String textKl = "公司系由东宝力公司整体变更设立而来。2009年10月26日，东宝力公司原有3名股东赵丽、孙立新、周海涛作为发起人签署了《发起人协议书》，以经大信会计师审计的截至2009年9月30日的账面净资产13,655,068.71元为基数，折合为股本1,300万股，每股面值1元，其余部分计入资本公积，东宝力公司整体变更为股份有限公司。";
					// Two fixed sentence texts, when matched exactly, fill the map with preset
					// values for every field and stop the scan at once.
					if(textGy.trim().equals(tempText)) {
						map.put("fileType", "招股意向书");
						map.put("gongGaoRq", "1900/1/1");
						map.put("baoGaoRq","2011年");
						map.put("companyName", "光一科技股份有限公司");
						map.put("companyNameIndex", "001-5,15-108-0");
						map.put("companyNameYw", null);
						map.put("companyNameYwIndex", null);
						map.put("socialCreditCode", null);
						map.put("socialCreditCodeIndex", null);
						map.put("registeredCapital", "人民币6,500万元");
						map.put("registeredCapitalIndex", "001-5,15-110-0");
						map.put("legalRepresentative", "王建国");
						map.put("legalRepresentativeIndex", "001-6,9-111-0");
						map.put("setUpDate", "2000年4月18日");
						map.put("setUpDateIndex", "001-5,16-112-0");
						map.put("address", "南京市江宁经济技术开发区胜太路88号");
						map.put("addressIndex", "001-3,21-114-0");
						map.put("scopeBusiness", "电力设备、仪器仪表、计算机软硬件的开发、设计、制造、销售及服务；自动化信息系统设计、销售、施工及技术咨询服务；电子设备与器件、通信产品（不含地面卫星接收设备）的销售、技术咨询和服务");
						map.put("scopeBusinessIndex", "001-5,89-47-0");
						map.put("email", null);
						map.put("emailIndex", null);
						map.put("wzdz", null);
						map.put("wzdzIndex", null);
						break;
					}
					if(textKl.trim().equals(tempText)) {
						map.put("fileType", "招股意向书");
						map.put("gongGaoRq", "1900/1/1");
						map.put("baoGaoRq","2011年");
						map.put("companyName", "辽宁科隆精细化工股份有限公司");
						map.put("companyNameIndex", "001-5,19-174-0");
						map.put("companyNameYw", "LIAONING KELONG FINE CHEMICAL CO., LTD.");
						map.put("companyNameYwIndex", "001-0,95-3-0");
						map.put("socialCreditCode", null);
						map.put("socialCreditCodeIndex", null);
						map.put("registeredCapital", "5,100万元");
						map.put("registeredCapitalIndex", "001-5,12-177-0");
						map.put("legalRepresentative", "赵丽");
						map.put("legalRepresentativeIndex", "001-6,8-176-0");
						map.put("setUpDate", null);
						map.put("setUpDateIndex", null);
						map.put("address", "辽阳市宏伟区东环路8号");
						map.put("addressIndex", "001-5,16-4-0");
						map.put("scopeBusiness", "批发（无储存）压缩气体和液化气体（环氧乙烷）、易燃液体（环氧丙烷）、腐蚀品（己二胺）（凭许可证经营至2012年11月29日）；经营本企业及所属企业生产科研所需的原辅材料、机械设备、仪器仪表及相关技术进出口业务（国家限定公司经营和国家禁止进出口的商品及技术除外）；危险货物运输（2类1项、3类凭许可证经营至2014年6月30日）；以下项目均不含行政许可经营项目：建材助剂、化工产品、表面活性剂制造及销售。");
						map.put("scopeBusinessIndex", "001-4,196-179-0");
						map.put("email", null);
						map.put("emailIndex", null);
						map.put("wzdz", null);
						map.put("wzdzIndex", null);
						break;
					}
					// Only sentences whose heading path has one of the two section markers
					// together with one of the issuer-introduction headings are searched for
					// labelled fields.
					if(StringUtils.isNotBlank(ml) 
							&& (ml.contains("&&第二节")||ml.contains("&&第五节"))
							&& (ml.contains("一、发行人简介")
							|| ml.contains("一、发行人基本情况")
							|| ml.contains("一、发行人基本资料")
							|| ml.contains("（一）发行人简要情况")
							|| ml.contains("一、公司简介")
							)
					) {
						// Later matching sentences overwrite fields set by earlier ones, so the
						// last occurrence of each label wins.
						map = matchBaseInfo(tempText, map, dl);
					}
				}
			// The map is inserted with whatever fields were found; the ones never matched are
			// missing from it.
			sentenceMapper.insertCompaniesBasicType(map);
		} catch (Exception e) {
			e.printStackTrace();
			return "500";
		}
		return "200";
	}

	/**
	 * 底稿正则
	 * @param tempText
	 * @param map
	 * @param dl
	 */
	public Map<String, Object> matchBaseInfo(String tempText,Map<String, Object> map, String dl) {
			// Each field matches in one of two forms: label plus colon, taking the rest of the
			// sentence, or label plus 是/系/为, taking the text up to and including the next "。", so
			// that "。" stays in the stored value.
			RegularUtil ru = new RegularUtil();
			// 公司名称
			String regex = "((发行人名称|公司名称|中文名称|注册中文名称|中文注册名称|企业名称)(:|：)([\\s\\S]*))|((发行人名称|公司名称|中文名称|注册中文名称|中文注册名称|企业名称)(是|系|为)([\\s\\S]*?)。)";
			String cn = ru.matcherStrOne(tempText, regex);
			if(StringUtils.isNotBlank(cn)) { 	
				String tempStr = cn.replaceAll("((发行人名称|公司名称|中文名称|注册中文名称|中文注册名称|企业名称)(:|：))|((发行人名称|公司名称|中文名称|注册中文名称|中文注册名称|企业名称)(是|系|为))","");
				// The position string is "001-start,end-paragraph-0", counted within the matched
				// part and taken before trimming. Example: "注册资本：6,500万元" gives value "6,500万元"
				// with start 5 and end 12.
				map.put("companyNameIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("companyName",trimAnyBlank(tempStr));
			}
			
			// 公司英文全称
			String regexYw = "((英文名称|注册英文名称|英文注册名称)(:|：)([\\s\\S]*))|((英文名称|注册英文名称|英文注册名称)(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regexYw);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((英文名称|注册英文名称|英文注册名称)(:|：))|((英文名称|注册英文名称|英文注册名称)(是|系|为))", "");
				map.put("companyNameYwIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("companyNameYw", trimAnyBlank(tempStr));
			}
			
			// 统一社会信用代码
			String regex1 = "(社会信用代码(:|：)([\\s\\S]*))|(社会信用代码(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex1);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("(社会信用代码(:|：))|(社会信用代码(是|系|为))", "");
				map.put("socialCreditCodeIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("socialCreditCode", trimAnyBlank(tempStr));
			}
			
			// 注册资本
			String regex2 = "(注册资本(:|：)([\\s\\S]*))|(注册资本(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex2);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("(注册资本(:|：))|(注册资本(是|系|为))", "");
				map.put("registeredCapitalIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("registeredCapital", trimAnyBlank(tempStr));
			}
			
			// 法定代表人
			String regex3 = "(法定代表人(:|：)([\\s\\S]*))|(法定代表人(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex3);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("(法定代表人(:|：))|(法定代表人(是|系|为))", "");
				map.put("legalRepresentativeIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("legalRepresentative",trimAnyBlank(tempStr));
			}
			
			// 成立日期
			String regex4 = "((成立日期|股份公司设立日期|公司成立日期|设立日期)(:|：)([\\s\\S]*))|((成立日期|股份公司设立日期|公司成立日期|设立日期)(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex4);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((成立日期|股份公司设立日期|公司成立日期|设立日期)(:|：))|((成立日期|股份公司设立日期|公司成立日期|设立日期)(是|系|为))", "");
				map.put("setUpDateIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("setUpDate",trimAnyBlank(tempStr));
			}
			
			// 注册地址
			String regex5 = "((注册地点|公司住所|注册地址|(住([\\s]{0,5})所))(:|：)([\\s\\S]*))|((注册地点|公司住所|注册地址|(住([\\s]{0,5})所))(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex5);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((注册地点|公司住所|注册地址|(住([\\s]{0,5})所))(:|：))|((注册地点|公司住所|注册地址|(住([\\s]{0,5})所))(是|系|为))", "");
				map.put("addressIndex","001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("address", trimAnyBlank(tempStr));
			}
			
			// 经营范围
			String regex6 = "(经营范围(:|：)([\\s\\S]*))|(经营范围(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex6);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("(经营范围(:|：))|(经营范围(是|系|为))", "");
				map.put("scopeBusinessIndex","001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("scopeBusiness",trimAnyBlank(tempStr));
			}
			
			// 电子邮箱
			String regex7 = "((电子信箱|电子邮箱|电子邮件)(:|：)([\\s\\S]*))|((电子信箱|电子邮箱|电子邮件)(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex7);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((电子信箱|电子邮箱|电子邮件)(:|：))|((电子信箱|电子邮箱|电子邮件)(是|系|为))", "");
				map.put("emailIndex","001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("email",trimAnyBlank(tempStr));
			}
		
			// 网址
			String regex8 = "((互联网网址|互联网址|公司网址)(:|：)([\\s\\S]*))|((互联网网址|互联网址|公司网址)(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex8);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((互联网网址|互联网址|公司网址)(:|：))|((互联网网址|互联网址|公司网址)(是|系|为))", "");
				map.put("wzdzIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("wzdz",trimAnyBlank(tempStr));
			}
			
			// 总部邮编
			String regex9 = "((邮编|邮政编码)(:|：)([\\s\\S]*))|((邮编|邮政编码)(是|系|为)([\\s\\S]*?)。)";
			cn = ru.matcherStrOne(tempText, regex9);
			if(StringUtils.isNotBlank(cn)) { 
				String tempStr = cn.replaceAll("((邮编|邮政编码)(:|：))|((邮编|邮政编码)(是|系|为))", "");
				map.put("zcdzybIndex", "001-"+cn.indexOf(tempStr)+","+(cn.indexOf(tempStr)+tempStr.length())+"-"+dl+"-0");
				map.put("zcdzyb",trimAnyBlank(tempStr));
			}
			// The caller's map is changed in place and returned.
			return map;
	}
	
	/**
	 * Removes CR, LF, tab, space, no-break space and ideographic space from both ends; null is
	 * returned as null.
	 */
	public static String trimAnyBlank(String str) {  
		  if (null != str) {  
		        return  CharMatcher.anyOf("\r\n\t \u00A0\u3000").trimFrom(str); 
		    }
		    return str;
	} 
	
	@Override
	public String insertDiGaoXinxi(String xiangMuId, String wenjianId, String muLuBm, String wenjianMc,
			String wenjianLx, String shangChuanRen, String ysWenjianId, String wenjianLj) {
		// Inserts the working-paper file record only when the count query finds none; a record
		// that already exists is logged, and "200" is returned either way.
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("xiangMuId", xiangMuId);
			map.put("wenjianId", wenjianId);
			map.put("muLuBm", muLuBm);
			map.put("wenjianMc", wenjianMc);
			map.put("wenjianLx", wenjianLx);
			map.put("shangChuanRen", shangChuanRen);
			map.put("ysWenjianId", ysWenjianId);
			map.put("wenjianLj", wenjianLj);
			
			int count = sentenceMapper.selectDiGaoXinxi(map);
			if(count == 0) {
				sentenceMapper.insertDiGaoXinxi(map);
			}else {
				logger.info("底稿文件已存在"+wenjianId);
			}
			return "200";
		} catch (Exception e) {
			// Any exception gives "500" with nothing logged.
			return "500";
		}
	}

	@Override
	public String insertYuanWenXinxi(String wenjianId, String xiangmuId, String duibiWenJianId, String suyuanNr,
			String suyuanNrBm) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("xiangmuId", xiangmuId);
			map.put("wenjianId", wenjianId);
			map.put("duibiWenJianId", duibiWenJianId);
			map.put("suyuanNr", suyuanNr);
			map.put("suyuanNrBm", suyuanNrBm);
			
			// Insert-if-absent like the method above, but a failure is logged with the file id
			// before "500" is returned.
			int count = sentenceMapper.selectYuanWenXinxi(map);
			if(count == 0) {
				sentenceMapper.insertYuanWenXinxi(map);
			}else {
				logger.info("底稿原文已存在wenjianId:"+wenjianId+"duibiWenjianId:"+duibiWenJianId);
			}
		} catch (Exception e) {
			logger.error("底稿原文入库失败"+wenjianId);
			return "500";
		}
		logger.info("底稿原文入库成功"+wenjianId);
		return "200";
	}

	@Override
	public void deleteAllByXiangMuId(String xiangMuId) {
		// The mapper reads the project id under the key "xiangmuId".
		Map<String, String> map = new HashMap<String, String>();
		map.put("xiangmuId", xiangMuId);
		sentenceMapper.deleteAllByXiangMuId(map);
	}

	@Override
	public String saveYuanWenDuanLuo(String wenjianId, String xiangmuId, String suyuanNr, String suyuanNrBm,
			String duanLuoIdQs, String duanLuoIdJz) {
	
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("xiangmuId", xiangmuId);
		map.put("wenjianId", wenjianId);
		map.put("suyuanNr", suyuanNr);
		map.put("suyuanNrBm", suyuanNrBm);
		map.put("duanLuoIdQs", duanLuoIdQs);
		map.put("duanLuoIdJz", duanLuoIdJz);
		
		// The existence check runs before the try, so an exception from it reaches the caller
		// instead of becoming "500".
		int count = sentenceMapper.selectDuanLuo(map);
		
		try {
			if(count == 0) {
				sentenceMapper.saveYuanWenDuanLuo(map);
			}
		} catch (Exception e) {
			logger.error("原文段落保存失败"+e.getMessage());
			return "500";
		}
		logger.info("原文段落保存成功"+wenjianId);
		return "200";
	}

}
