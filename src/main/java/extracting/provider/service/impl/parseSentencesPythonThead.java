/*
 * A thread that turns one document's sentences into a JSON payload and posts it to one or two
 * model services over HTTP. run walks mapJson, whose values carry text, yema and duanluo_id. Each
 * sentence has its whitespace removed, may be skipped, gets its time expressions resolved through
 * TimeProcessing, and is added to an array. The finished payload is posted by two further threads,
 * so run returns before either request ends, and their results are only logged. Nothing happens
 * unless relationPython is "1".
 */
package extracting.provider.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import extracting.provider.utils.CharacterProcessing;
import extracting.provider.utils.HttpUtil;
import extracting.provider.utils.RegularUtil;
import extracting.provider.utils.TimeProcessing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * python解析句子线程
 */
public class parseSentencesPythonThead extends Thread {
	private CharacterProcessing characterProcessing = new CharacterProcessing();

	private TimeProcessing timeProcessing = new TimeProcessing();
	
	Logger logger = Logger.getLogger(parseSentencesPythonThead.class);

	/*
	 * 句子json，键为句子id
	 */
	private Map<String, Object> mapJson;

	/*
	 * 文件类型
	 */
	private String documentType;
	
	private String timeStrOne;
	
	private String timeStr;
	
	/*
	 * 项目id
	 */
	private String projectId;

	/*
	 * 每一个文件id
	 */
	private String documentId;

	private String WENJIAN_LX_BM;
	
	//不解析的语句集合
	private List<String> titleIndicators;
	
	/**
	 * relationPython gates the whole run, and relationPythonNer gates only the second request;
	 * both are compared with the string "1".
	 */
	private String relationPython;

	private String relationPythonUrl;
	
	private String relationPythonNer;
	
	private String relationPythonNerUrl;


	/**
	 * Holds everything one document needs, so run reads no shared state apart from mapJson and
	 * titleIndicators.
	 */
	public parseSentencesPythonThead(Map<String, Object> mapJson, String documentType,String timeStrOne,String timeStr,
			String projectId, String documentId,List<String> titleIndicators, String relationPython, String relationPythonUrl,String WENJIAN_LX_BM,
			String relationPythonNer, String relationPythonNerUrl) {
		this.mapJson = mapJson;
		this.documentType=documentType;
		this.timeStrOne = timeStrOne;
		this.timeStr = timeStr;
		this.projectId = projectId;
		this.documentId = documentId;
		this.titleIndicators = titleIndicators;
		this.relationPython=relationPython;
		this.relationPythonUrl=relationPythonUrl;
		this.WENJIAN_LX_BM = WENJIAN_LX_BM;
		this.relationPythonNer=relationPythonNer;
		this.relationPythonNerUrl=relationPythonNerUrl;
	}

	@Override
	public void run() {
		logger.info(documentId+"句子发送给python");
		//调用python，1 时发送
		if (this.relationPython.equals("1")) {
			JSONArray ja = new JSONArray();
			JSONObject jo1 = new JSONObject();
			for (String keyJson : mapJson.keySet()) {
				// Each value is re-parsed from its string form, so it may be stored either as a
				// JSON object or as JSON text.
				JSONObject jo = JSONObject.parseObject(mapJson.get(keyJson) + "");
				String timeBasis = null;
				String poriginalSentenceAi = jo.getString("text");//每条句子
				String regex1="\r|\n|\\s+";
				// This removes carriage returns, newlines and every whitespace run, so "2015 年"
				// becomes "2015年" before filtering and time parsing.
				poriginalSentenceAi = poriginalSentenceAi.replaceAll(regex1, "");
				// Sentences containing any titleIndicators entry are skipped only for the single
				// type code tested below; for other document types the flag has no effect.
				boolean flag1 = filterSpecial(poriginalSentenceAi,titleIndicators);
				if(flag1) {
					if(documentType!=null && documentType.equals("900068010301")) {
						continue;
					}
				}
				// For that type code, timeBasis is timeStrOne as it stands when it contains 季度;
				// otherwise it is parsingNumber(timeStrOne) with 年 appended. For other types, or a
				// null or empty timeStrOne, it stays null.
				if(documentType!=null && documentType.equals("900068010301")) {
					//获取时间轴时间
					if (timeStrOne!=null && !timeStrOne.equals("")) {
						//判断包含季度，不转换，若不包含季度，先转换。
						if (timeStrOne.contains("季度")) {
							timeBasis = timeStrOne;
						}else {
							//对年份进行处理
							timeBasis = characterProcessing.parsingNumber(timeStrOne) + "年";
						}
					}
					
				}
				String EXPAND_INFO = "";
				// A run of five or more digits anywhere in the sentence skips time parsing,
				// leaving the text unchanged and EXPAND_INFO empty. For example, "12,749.98" has
				// no such run because the comma splits it, but "20180930" does.
				String time = new RegularUtil().matcherStrOne(poriginalSentenceAi,"\\d{5,}");
				if (StringUtils.isBlank(time)) {
					//考虑年份转义，在解析时解析年份时获取时间
					HashMap<String, String> map = timeProcessing.parsingTimeReturnMap(timeStr,timeBasis,poriginalSentenceAi);
					poriginalSentenceAi = map.get("poriginalSentenceAi");
					EXPAND_INFO = map.get("EXPAND_INFO");
				}
				
				// accumulate turns a repeated key into an array, but each key here is set only
				// once per record.
				net.sf.json.JSONObject j = new net.sf.json.JSONObject();
				j.accumulate("XIANGMU_ID", projectId);
				j.accumulate("JUZI_ID", keyJson);
				j.accumulate("JUZI_NR", poriginalSentenceAi);
				j.accumulate("WENJIAN_ID", documentId);
				j.accumulate("YEMA", jo.get("yema"));
				j.accumulate("EXPAND_INFO", EXPAND_INFO);
				// A "-1" in EXPAND_INFO only triggers a warning; the record is still sent.
				if (EXPAND_INFO.contains("-1")) {
					logger.warn("句子Id:"+keyJson+";EXPAND_INFO"+EXPAND_INFO);
				}
				j.accumulate("DUANLUO_ID", jo.get("duanluo_id"));
				ja.add(j);
			}
			try {
				// The payload is built once and then read by both request threads, each of which
				// serialises it with toJSONString.
				jo1.put("data", ja);
				jo1.put("WENJIAN_ID", documentId);
				jo1.put("WENJIAN_LX_BM", WENJIAN_LX_BM);
				
				//调用财务模型
				new Thread() {
					public void run() {
						logger.info(documentId+":"+relationPythonUrl);
						try {
							String result = HttpUtil.sendHttpPost(relationPythonUrl, jo1.toJSONString());
							// A response containing "500" is logged as a warning. Exceptions are
							// printed inside the thread, so failures never reach run's caller.
							if(result.contains("500")) {
								logger.warn(documentId+"-result-"+result);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				//调用人物模型
				new Thread() {
					public void run() {
						// The person model is called only when relationPythonNer is exactly "1";
						// the financial model is called whenever the outer flag is "1".
						if (StringUtils.isNotBlank(relationPythonNer) && relationPythonNer.equals("1")) {
							logger.info(documentId+":"+relationPythonNerUrl);
							try {
								String result2 = HttpUtil.sendHttpPost(relationPythonNerUrl, jo1.toJSONString());
								if(result2.contains("500")) {
									logger.warn(documentId+"-result-"+result2);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 过滤特殊的语句。
	 *
	 * @param poriginalSentence
	 * @return
	 */
	private boolean filterSpecial(String poriginalSentence,List<String> titleIndicators) {
		// 是否为特殊语句标志
		boolean flag = false;
		// Returns true if the sentence contains at least one entry, and false for a null or empty
		// list. The loop keeps scanning after a match without changing the result.
		if (titleIndicators!=null && titleIndicators.size()>0) {
			for (String s : titleIndicators) {
				if (poriginalSentence.contains(s)) {
					flag = true;
				}
			}
			
		}
		return flag;
	}

	
	
	/**
	 * Runs the same steps on one fixed sentence with a blank timeStrOne, then posts the one-record
	 * payload to the URL held in the parsing.relation.python.url system property, or to a default
	 * URL.
	 */
	public static void main(String[] args) {
		TimeProcessing timeProcessing = new TimeProcessing();
		String timeStrOne = "";
		String timeStr="2015年、2016年和2017年及2018年1-9月";
				
		if ("1".equals("1")) {
			JSONArray ja = new JSONArray();
			JSONObject jo1 = new JSONObject();
			String timeBasis = null;
			String poriginalSentenceAi = "2015年、2016年和2017年及2018年1-9月，公司财务费用分别为12,749.98万元、17,223.55万元、31,204.86万元和39,280.37万元";
			String regex1="\r|\n|\\s+";
			poriginalSentenceAi = poriginalSentenceAi.replaceAll(regex1, "");
			String EXPAND_INFO = "";
			String time = new RegularUtil().matcherStrOne(poriginalSentenceAi,"\\d{5,}");
			if (StringUtils.isBlank(time)) {
				//考虑年份转义，在解析时解析年份时获取时间
				HashMap<String, String> map = timeProcessing.parsingTimeReturnMap(timeStr,timeBasis,poriginalSentenceAi);
				poriginalSentenceAi = map.get("poriginalSentenceAi");
				EXPAND_INFO = map.get("EXPAND_INFO");
			}
			
			net.sf.json.JSONObject j = new net.sf.json.JSONObject();
			j.accumulate("XIANGMU_ID", "123");
			j.accumulate("JUZI_ID", "12345678");
			j.accumulate("JUZI_NR", poriginalSentenceAi);
			j.accumulate("WENJIAN_ID", "456");
			j.accumulate("YEMA", "1");
			j.accumulate("EXPAND_INFO", EXPAND_INFO);
			j.accumulate("DUANLUO_ID", "3");
			ja.add(j);
			try {
				jo1.put("data", ja);
				jo1.put("WENJIAN_ID", "456");
				jo1.put("WENJIAN_LX_BM", "test");
				HttpUtil.sendHttpPost(System.getProperty("parsing.relation.python.url", "http://model-service.example:8876/caiwu"), jo1.toJSONString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
