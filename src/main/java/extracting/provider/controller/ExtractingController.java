/*
 * Serves the /extracting endpoints, which hand sentence parsing and working-paper storage to
 * ParsingStatementsService. The parsing endpoints pass the JSON text to the service as is. The
 * save endpoints unpack a JSON array or object with json-lib and make one service call per
 * element. extractSentanceTest loads one stored sentence and its stored indicators and turns them
 * into five deduplicated arrays of tagged spans. It posts them to the configured relation service
 * and returns that service's reply unchanged.
 */
package extracting.provider.controller;

import com.alibaba.fastjson.JSON;

import extracting.provider.model.Indicators;
import extracting.provider.model.IndicatorsType;
import extracting.provider.model.ResultMessage;
import extracting.provider.service.ParsingStatementsService;
import extracting.provider.utils.HttpUtil;
import extracting.provider.utils.common.JsonUtil;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("extracting")
@RestController
class ExtractingController {
	private final static Logger log = LoggerFactory.getLogger(ExtractingController.class);

	@Autowired
	private DiscoveryClient discoveryClient;
	@Autowired
	private ParsingStatementsService parsingStatementsService;
	/**
	 * URL of the context-relation service; extractSentanceTest posts its tagged sentence payload
	 * here.
	 */
	@Value("${parsing.relation.url}")
	private String relationUrl;// 上下文关系访问路径

	@ApiOperation(value = "句子抽取指标", notes = "指标集暂定死，version非必填，如不填，调用最新代码")
	@RequestMapping(value = "/parsingStatements", method = RequestMethod.POST)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "jsonStr", value = "示例代码：{'financeSentences': 'id(句子编码)': 'text（句子内容）'},'documentId': 7684005806015488},version:1.0}", required = true, dataType = "String") })
	public ResultMessage parsingStatements(@RequestParam(name = "jsonStr", required = true) String jsonStr) {
		if (log.isWarnEnabled()) {
			log.warn("jsonStr:" + jsonStr);
		}
		// The service builds the ResultMessage; this endpoint adds no checks of its own beyond
		// requiring the parameter.
		return parsingStatementsService.parsing(jsonStr);
	}

	@ApiOperation(value = "句子抽取指标", notes = "指标集暂定死，version非必填，如不填，调用最新代码")
	@RequestMapping(value = "/parsingStatementsTest", method = RequestMethod.GET)
	@ApiImplicitParams({
			@ApiImplicitParam(name = "jsonStr", value = "示例代码：{'financeSentences': 'id(句子编码)': 'text（句子内容）'},'documentId': 7684005806015488},version:1.0}", required = true, dataType = "String", paramType = "query") })
	public ResultMessage parsingStatementsTest(@RequestParam(name = "jsonStr", required = true) String jsonStr) {
		// Builds a fixed sample request and serializes it with fastjson, so the service receives
		// the same JSON shape that the POST endpoint takes as text.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Map<String, Object> financeSentences = new HashMap<String, Object>();
		// The sentence entry is a string that only looks like JSON, so it is serialized as a
		// quoted string rather than as a nested object.
		financeSentences.put("abcd1234",
				"{'text':'2012年～2014年，公司营业收入从7.58亿元增长至9.96亿元，年复合增长率达到14.62%，应收账款余额及存货余额占用的流动资金也逐年增加，其年末合计余额分别达到4.74亿元、3.73亿元和3.33亿元\n'}");
		paramMap.put("documentId", "abcd1234");
		paramMap.put("financeSentences", financeSentences);
		paramMap.put("documentType", 1);
		paramMap.put("projectId", 32);
		paramMap.put("document", 1);
		return parsingStatementsService.parsing(JSON.toJSONString(paramMap));
	}

	@ApiOperation(value = "插入文件证券信息", notes = "插入文件证券信息")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "wenjianId", value = "文件id", required = true, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "zhengquanId", value = "证券id", required = true, dataType = "String", paramType = "query"),
			@ApiImplicitParam(name = "zhengquanJc", value = "证券简称", required = true, dataType = "String", paramType = "query") })
	@RequestMapping(value = "/insertWenjianZq", method = RequestMethod.GET)
	public ResultMessage insertWenjianZq(String wenjianId, String zhengquanId, String zhengquanJc) {
		// Each query parameter is stored under its own name; a missing one is stored as null.
		Map<String, Object> zqmap = new HashMap<String, Object>();
		zqmap.put("wenjianId", wenjianId);
		zqmap.put("zhengquanId", zhengquanId);
		zqmap.put("zhengquanJc", zhengquanJc);
		parsingStatementsService.insertWenjianZq(zqmap);
		// Success is reported whenever the service call returns without throwing.
		return new ResultMessage("200", "成功");
	}

	@ApiOperation(value = "插入公司基本类型-底稿溯源", notes = "插入公司基本类型-底稿溯源")
	@RequestMapping(value = "/insertCompaniesBasicType", method = RequestMethod.GET)
	public String insertCompaniesBasicType(@RequestParam(name = "map") String map,
			@RequestParam(name = "text") String text) {
		// Both raw strings go to the service unchanged, and its string reply becomes the response
		// body.
		return parsingStatementsService.insertCompaniesBasicType(map, text);
	}

	@ApiOperation(value = "插入底稿信息", notes = "插入底稿信息")
	@RequestMapping(value = "/saveDigaoXinxi", method = RequestMethod.GET)
	public String saveDigaoXinxi(@RequestParam(name = "diGaoXinXi") String diGaoXinXi) {
		System.out.println(diGaoXinXi);
		// Expects a JSON array of objects. json-lib's getString throws JSONException when a key is
		// missing, which ends the loop after the earlier rows have already been saved.
		JSONArray jdiGaoList = JSONArray.fromObject(diGaoXinXi);
		// The project id is read once, from the first element's xiangmuid key, and used for every
		// row; an empty array leaves it null, and the loop then saves nothing.
		String xiangMuId = jdiGaoList.isEmpty() ? null : JSONObject.fromObject(jdiGaoList.get(0)).getString("xiangmuid");
		for (Object digao : jdiGaoList) {
			String wenjianId = JSONObject.fromObject(digao).getString("wenjianId");
			String muLuBm = JSONObject.fromObject(digao).getString("queueType");
			String wenjianMc = JSONObject.fromObject(digao).getString("fname");
			String wenjianLx = JSONObject.fromObject(digao).getString("fileExtension");
			String shangChuanRen = JSONObject.fromObject(digao).getString("lastModifier");
			String ysWenjianId = JSONObject.fromObject(digao).getString("ysWenjianId");
			String wenjianLj = JSONObject.fromObject(digao).getString("wenjianLj");
			parsingStatementsService.insertDiGaoXinxi(xiangMuId, wenjianId, muLuBm, wenjianMc, wenjianLx, shangChuanRen,
					ysWenjianId, wenjianLj);
			System.out.println("底稿信息落库成功：wenjianId：" + wenjianId);
		}
		// Returns 200 once every element has been inserted; failures surface as exceptions, not as
		// a code.
		return "200";
	}

	@ApiOperation(value = "插入底稿原文信息", notes = "插入底稿信息")
	@RequestMapping(value = "/saveYuanWenXinxi", method = RequestMethod.GET)
	public String saveYuanWenXinxi(@RequestParam(name = "yuanWenXinXi") String yuanWenXinXi) {
		// Handled like saveDigaoXinxi, except that the project id is read from each element under
		// xiangMuId's sibling key xiangmuId.
		JSONArray jdiGaoList = JSONArray.fromObject(yuanWenXinXi);
		String result = "200";
		for (Object digao : jdiGaoList) {
			String wenjianId = JSONObject.fromObject(digao).getString("wenjianId");
			String xiangmuId = JSONObject.fromObject(digao).getString("xiangmuId");
			String duibiWenJianId = JSONObject.fromObject(digao).getString("duibiWenJianId");
			String suyuanNr = JSONObject.fromObject(digao).getString("suyuanNr");
			String suyuanNrBm = JSONObject.fromObject(digao).getString("suyuanNrBm");
			String result1 = parsingStatementsService.insertYuanWenXinxi(wenjianId, xiangmuId, duibiWenJianId, suyuanNr,
					suyuanNrBm);
			// 任一条失败则返回该失败结果
			if (!"200".equals(result1)) {
				// Every row is still attempted; if several fail, the code from the last failing
				// row is returned.
				result = result1;
			}
		}
		return result;
	}

	@ApiOperation(value = "插入底稿原文段落信息", notes = "插入底稿原文段落信息")
	@RequestMapping(value = "/saveYuanWenDuanLuoXinxi", method = RequestMethod.GET)
	public String saveYuanWenDuanLuoXinxi(@RequestParam(name = "yuanWenDuanLuoXinXi") String yuanWenDuanLuoXinXi) {
		// Takes a single JSON object, not an array, and its key casing (xiangMuId, wenJianId)
		// differs from the other save endpoints; a missing key throws JSONException.
		JSONObject duanLuo = JSONObject.fromObject(yuanWenDuanLuoXinXi);
		String xiangmuId = duanLuo.getString("xiangMuId");
		String wenjianId = duanLuo.getString("wenJianId");
		String suyuanNr = duanLuo.getString("suyuanNr");
		String suyuanNrBm = duanLuo.getString("suyuanNrBm");
		String duanLuoIdQs = duanLuo.getString("duanLuoIdQs");
		String duanLuoIdJz = duanLuo.getString("duanLuoIdJz");
		return parsingStatementsService.saveYuanWenDuanLuo(wenjianId, xiangmuId, suyuanNr, suyuanNrBm,
				duanLuoIdQs, duanLuoIdJz);
	}

	@SuppressWarnings("static-access")
	@ApiOperation("句子解析测试")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "sentanceId", value = "句子id ", required = true, dataType = "String", paramType = "query") })
	@RequestMapping(value = "/extractSentanceTest", method = RequestMethod.GET)
	public String extractSentanceTest(@RequestParam(name = "sentanceId", required = true) String sentanceId) {
		// Spans in js2 and js5 are found by searching this sentence text, while the other spans
		// use the offsets stored with each indicator.
		List<Indicators> indicatorsList = parsingStatementsService.findIndicators(sentanceId);
		String st = parsingStatementsService.getSentance(sentanceId);
		JSONObject j = new JSONObject();
		// The sentence is wrapped in a one-element array, so the payload carries sentence as a
		// list.
		String[] strs = { st };
		j.accumulate("sentence", strs);

		// A blank or missing sentence returns this message before any tagging, and the object
		// built above is never sent.
		if (StringUtils.isBlank(st)) {
			return "无句子内容";
		}
		// js1 holds report dates, js2 phrases cut from indicator names containing 占, js3 the other
		// indicator names, js4 values, and js5 indicator-type phrases; each becomes one key of the
		// payload.
		JSONArray js1 = new JSONArray();
		JSONArray js2 = new JSONArray();
		JSONArray js3 = new JSONArray();
		JSONArray js4 = new JSONArray();
		JSONArray js5 = new JSONArray();

		// One indicator can add to several buckets, and a bucket skips any entry whose serialized
		// JSON it already holds, so a repeated word-and-offset pair appears only once.
		for (Indicators i : indicatorsList) {
			if (StringUtils.isNotBlank(i.getReportDate()) && StringUtils.isNotBlank(i.getTimeIndex())) {
				IndicatorsType it = new IndicatorsType();
				it.setWord(i.getReportDate());
				// Stored offsets have the form "start,end", so "0,9" gives start 0 and end 9; a
				// value without a comma makes [1] throw ArrayIndexOutOfBoundsException, which is
				// not caught here.
				it.setStart_index(i.getTimeIndex().split(",")[0]);
				it.setEnd_index(i.getTimeIndex().split(",")[1]);
				try {
					// bean2Json runs once for the check and again for the add; an IOException only
					// prints the stack trace and leaves that span out.
					if (!js1.contains(JsonUtil.bean2Json(it))) {
						js1.add(JsonUtil.bean2Json(it));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (StringUtils.isNotBlank(i.getIndicatorName()) && StringUtils.isNotBlank(i.getIndex())) {
				// For such names the span is recomputed from the sentence: the suffix starting at
				// the first 占 loses 百分比, 比例 and 金额 and is then searched for. For example,
				// 应收账款占营业收入比例 becomes 占营业收入, and if it is found at 10 the span is 10 to 15.
				if (i.getIndicatorName().contains("占")) {
					IndicatorsType it = new IndicatorsType();
					String str = i.getIndicatorName().substring(i.getIndicatorName().indexOf("占"),
							i.getIndicatorName().length());
					String tempStr = str.replace("百分比", "").replace("比例", "").replace("金额", "");
					it.setWord(tempStr);
					// indexOf gives -1 when the phrase is absent; the contains check below keeps
					// such spans out.
					it.setStart_index(st.indexOf(tempStr) + "");
					it.setEnd_index(st.indexOf(tempStr) + tempStr.length() + "");
					try {
						if (st.contains(tempStr) && !js2.contains(JsonUtil.bean2Json(it))) {
							js2.add(JsonUtil.bean2Json(it));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					IndicatorsType it = new IndicatorsType();
					it.setWord(i.getIndicatorName());
					it.setStart_index(i.getIndex().split(",")[0]);
					it.setEnd_index(i.getIndex().split(",")[1]);
					try {
						if (!js3.contains(JsonUtil.bean2Json(it))) {
							js3.add(JsonUtil.bean2Json(it));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (StringUtils.isNotBlank(i.getValue()) && StringUtils.isNotBlank(i.getValueIndex())) {
				IndicatorsType it = new IndicatorsType();
				it.setWord(i.getValue());
				it.setStart_index(i.getValueIndex().split(",")[0]);
				it.setEnd_index(i.getValueIndex().split(",")[1]);
				try {
					if (!js4.contains(JsonUtil.bean2Json(it))) {
						js4.add(JsonUtil.bean2Json(it));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (StringUtils.isNotBlank(i.getIndicatorType())) {
				// The same suffixes are stripped from the indicator type. Only phrases containing
				// 比, 较, 由 or 与 that occur in the sentence are kept, placed at their first
				// occurrence; for example, 同比增长比例 becomes 同比增长, which spans 20 to 24 if found at
				// 20.
				String tempStr = i.getIndicatorType().replace("百分比", "").replace("比例", "").replace("金额", "");
				if ((tempStr.contains("比") || tempStr.contains("较") || tempStr.contains("由")
						|| tempStr.contains("与")) && st.indexOf(tempStr) >= 0) {
					IndicatorsType it = new IndicatorsType();
					it.setWord(tempStr);
					it.setStart_index(st.indexOf(tempStr) + "");
					it.setEnd_index(st.indexOf(tempStr) + tempStr.length() + "");
					try {
						if (!js5.contains(JsonUtil.bean2Json(it))) {
							js5.add(JsonUtil.bean2Json(it));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The keys pair with the buckets out of their declaration order: js3 goes under ZhiBiao
		// and js2 under XianDingCi.
		j.accumulate("BaoGaoQi", js1);
		j.accumulate("ZhiBiao", js3);
		j.accumulate("Zhi", js4);
		j.accumulate("XianDingCi", js2);
		j.accumulate("ShuXing", js5);
		String result = null;
		try {
			// The single sentence object is wrapped in a data array, as in
			// {"data":[{"sentence":[...],"BaoGaoQi":[...],...}]}. Any failure is rethrown as
			// IllegalStateException, so the request fails instead of returning null.
			result = HttpUtil.sendHttpPost(relationUrl, "{\"data\":[" + j + "]}");
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("上下文关系服务调用失败", e);
		}
		return result;
	}

}
