/*
 * Rewrites relative and ranged time expressions in Chinese financial sentences into explicit years
 * and dates, and extracts the time terms a sentence refers to. replaceTime is the core rewrite: it
 * turns period terms such as 报告期各期末 into the listed years from timeStr and turns relative terms
 * such as 上年度期末 into year-end dates derived from timeStrOne. The two parsingTime overloads first
 * expand a year range such as 2015年至2017年 into single years and then call replaceTime;
 * parsingTimeReturnMap does the same work step by step through buildIndex so that each
 * replacement's offsets are recorded. getTimeIndex and parsingTimeString locate time text in a
 * sentence, and the map-based parsingTime groups the time terms found into size-prefixed lists.
 */
package extracting.provider.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class TimeProcessing {
	
	/**
	 * 单指标获取时间在原句中的位置
	 * 
	 * @param time
	 * @param unDealPoriginalSentence
	 * @return
	 */
	public String getTimeIndex(String time, String unDealPoriginalSentence) {
		// Returns "start,end" with end exclusive, or null when nothing is found or either input is
		// blank.
		if (StringUtils.isBlank(time) || StringUtils.isBlank(unDealPoriginalSentence)) {
			return null;
		}
		String result = null;
		int index = unDealPoriginalSentence.indexOf(time);
		// The range match is computed up front but is only used when the time text is not in the
		// sentence verbatim and is not a year-end date.
		String regEx5 = "(\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年(末?)|(年?)下半年(末?)|年(末?)|年(度?)|(年?)上半年|(年?)下半年)|\\d{4,})(至|到|及|-)(\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年|(年?)下半年|年(末?)|年(度?))|\\d-\\d季度|(前?)(第?)(一|1|二|2|三|3|四|4)季度|\\d{4,})";
		String time1 = new RegularUtil().matcherStrOne(unDealPoriginalSentence, regEx5);
		
		if (index == -1) {
			// A year-end date such as 2017年12月31日 is usually written in the sentence as 期初 or 期末,
			// so those two-character words are searched in that order.
			if (time.contains("年12月31日")) {
				// 期初
				index = unDealPoriginalSentence.indexOf("期初");
				if (index == -1) {
					// 期末
					index = unDealPoriginalSentence.indexOf("期末");
				}
				if (index >= 0) {
					result = index + "," + (index + 2);
				}
			} else if (StringUtils.isNotBlank(time1)) {
				index = unDealPoriginalSentence.indexOf(time1);
				if (index >= 0) {
					result = index + "," + (index + time1.length());
				}
			} else {
				// Last resort: the first period term such as 报告期 or 近三年及一期. If none matches, index
				// stays -1 and the result stays null.
				String timeOld = new RegularUtil().matcherStrOne(unDealPoriginalSentence, "(报告期|各期末|各期初|(近?)(两|二)年及一期(初?)(末?)|(近?)三年及一期(初?)(末?)|近三年(期?)(初?)(末?))");
				if (StringUtils.isNotBlank(timeOld)) {
					index = unDealPoriginalSentence.indexOf(timeOld);
				}
				if (index >= 0) {
					result = index + "," + (index + timeOld.length());
				}
			}
		} else {
			// Example: time "2017年" at the start of "2017年营业收入" gives "0,5".
			result = index + "," + (index + time.length());
		}
			
		return result;
	}
	
	/**
	 * 解析时间字符串获取时间list，并赋值
	 * 
	 * @param map
	 * @param remaining
	 * @param timeStr
	 * @param timeStrOne
	 * @param poriginalSentence
	 * @return
	 */
	public Map<String, List<String>> parsingTime(Map<String, String> map, String remaining, String timeStr, String timeStrOne, String poriginalSentence) {
		// Removes the entry from the caller's map itself, so "remaining" is not processed as a key
		// below.
		map.remove("remaining");
		Map<String, List<String>> timeList = new HashMap<String, List<String>>();
		RegularUtil regularUtil = new RegularUtil();
		// Output keys carry the list size as a prefix, e.g. "3-收入"; the shared keys such as
		// "2-remaining" can be overwritten by a later key that yields the same count.
		for (String key : map.keySet()) {
			List<String> result3 = new ArrayList<String>();
			// 单个时间：年、季度、半年、月、日
			String regEx30 = "\\d{4}年\\d-\\d季度|\\d{4,}全年|\\d{4,}同期|\\d{4}年(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}年(上?)(下?)半年(末?)|\\d{4}年\\d{1,}月\\d{1,}日|\\d{4}年\\d{1,}(-|~)\\d{1,}月|\\d{4}年\\d{1,}月末?|\\d{4}年\\d{1,}月|\\d{4}年末?";
			// 时间跨度
			String regEx5 = "(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4,}全年|\\d{4,}同期|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年(末?)|(年?)下半年(末?)|年(末?)|年(度?)|(年?)上半年|(年?)下半年)|\\d{4,})(至|到|-|~)(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年|(年?)下半年|年(末?)|年(度?))|\\d{4})";
			// Matches comparison phrases such as 较2016年增长. The sentence is first stripped of words
			// like 较大 and 比例, so a 较 or 比 inside them cannot start a match.
			String regEx6 = "(较|比|同比|由)[\\s\\S]{0,20}(年|期)[\\s\\S]{0,20}(减少|多|少|减|增加|增长|增|(上?)升|(下?)降|涨|变动)";
			// Work string: the text up to the current period, followed by this key's value after
			// period and relative terms were rewritten into explicit times.
			String str = remaining + replaceTime(map.get(key), timeStr, timeStrOne);
			// Comparison phrases come from the whole sentence and are deleted from the work
			// string, so the years of the comparison period are not counted as current times.
			List<String> compareList = regularUtil.matcherStr(poriginalSentence.replaceAll("比率|由于|百分比|较长|较强|较弱|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""), regEx6);
			for (String s : compareList) {
				str = str.replace(s, "");
			}
			
			// 截止当期时间
			String tempStr1 = remaining;
			if (StringUtils.isNotBlank(tempStr1)) {
				for (String s : compareList) {
					tempStr1 = tempStr1.replace(s, "");
				}
				// Single times written before the current period, minus comparison phrases.
				List<String> result6 = regularUtil.matcherStr(tempStr1, regEx30);
				if (result6 != null && result6.size() > 0) {
					timeList.put(result6.size() + "-" + "remaining", result6);
				}
			}
			
			// 当期时间跨度
			String time = regularUtil.matcherStrOne(str, regEx5);
			boolean flag1 = false;
			if (time != null && !time.equals("")) {
				// The year bounds are the first four characters on each side, so "2015年至2017年"
				// yields 2015年, 2016年, 2017年; if the start year is above the end year, nothing is
				// added. A dash inside a month range such as "1-9月" does not split the range, and a
				// side that does not start with a year, for example a quarter term, is not expanded.
				String[] strs = time.split("至|到|-(?!\\d{1,}月)|~");
				if (strs.length == 2 && strs[0].trim().matches("\\d{4}[\\s\\S]*") && strs[1].trim().matches("\\d{4}[\\s\\S]*")) {
					int l1 = Integer.valueOf(strs[0].trim().substring(0, 4));
					int l2 = Integer.valueOf(strs[1].trim().substring(0, 4));
					int count = 0;
					// The range is inclusive of both ends; a start year greater than the end year
					// adds nothing.
					for (int i = l1; i <= l2; i++) {
						count += 1;
						if (i == l1) {
							// An end that lacks 年 gets it added, e.g. "2016-2017年" splits into
							// "2016" and "2017年" and yields 2016年 and 2017年.
							result3.add(strs[0].contains("年") ? strs[0] : (strs[0] + "年"));
						} else if (i == l2) {
							result3.add(strs[1].contains("年") ? strs[1] : (strs[1] + "年"));
						} else {
							result3.add(i + "年");
						}
					}
					// flag1 marks ranges of three or more years; 2016年-2017年 gives a count of 2
					// and leaves it false.
					if (count > 2) {
						flag1 = true;
					}
				}
			}
	
			// 可比期时间
			String tempStr = map.get(key);
			if (StringUtils.isNotBlank(tempStr)) {
				for (String s : compareList) {
					tempStr = tempStr.replace(s, "");
				}
				if (time != null) {
					tempStr = tempStr.replace(time, "");
				}
				List<String> result6 = regularUtil.matcherStr(tempStr, regEx30);
				if (result6 != null && result6.size() > 0) {
					timeList.put(result6.size() + "-" + "old", result6);
				}
			}
			// 当期时间年度
			List<String> result4 = regularUtil.matcherStr((str == null ? "" : str.replace((time == null ? "" : time), "")), regEx30);
			// 当期时间年度跨度+当期时间年度
			if (result3 == null || (result4 != null && result3.size() < result4.size())) {
				result3 = result4;
			}
			if (result3.size() > 0) {
				timeList.put(result3.size() + "-" + key, result3);
			}
			// 总时间年度
			List<String> result5 = regularUtil.matcherStr((str == null ? "" : str.replace((time == null ? "" : time), "")), regEx30);
			// 时间年度跨度+时间年度
			if (result5 != null && result3 != null && result3.size() != result5.size() && flag1) {
				List<String> all = new ArrayList<String>();
			    all.addAll(result3);
			    all.addAll(result5);
			    if (all.size() > 0) {
			    	timeList.put(all.size() + "-" + "all", all);
			    }
			}
		}
		return timeList;
	}
	
	/**
	 * 解析目标时间字符串
	 * 
	 * @param originalSentence
	 * @param index
	 * @param name
	 * @return
	 */
	public String parsingTimeString(String originalSentence, String index, String name) {
		// The time is searched before whichever of the two markers appears later in the sentence.
		int index1=originalSentence.indexOf(index);
		int index2=originalSentence.indexOf(name);
		if (index1 < index2) {
			index1 = index2;
		}
		// When both markers are missing, the cut is at 0 and the prefix is empty, so "" is
		// returned.
		String tpporiginalSentence = originalSentence.substring(0, index1 == -1 ? 0 : index1);
		// This comparison regex also accepts 滑 and 下滑, which the map-based parsingTime does not.
		String regEx6 = "(较|比|同比|由)[\\s\\S]{0,20}(年|期)[\\s\\S]{0,20}(减少|多|少|减|增加|增长|增|(上?)升|(下?)降|(下?)滑|涨|变动)";
		List<String> compareList = new RegularUtil().matcherStr(originalSentence.replaceAll("比率|由于|百分比|较长|较强|较弱|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较", ""), regEx6);
		for (String str : compareList) {
			tpporiginalSentence = tpporiginalSentence.replace(str, "");
		}
		String regEx3 = "\\d{4}年\\d-\\d季度|\\d{4,}全年|\\d{4,}同期|\\d{4}年(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}年(上?)(下?)半年(末?)|\\d{4}年\\d{1,}月\\d{1,}日|\\d{4}年\\d{1,}(-|~)\\d{1,}月|\\d{4}年\\d{1,}月末?|\\d{4}年\\d{1,}月|\\d{4}年末?";
		List<String> times= new RegularUtil().matcherStr(tpporiginalSentence, regEx3);
		String timeStr = "";
		if (times != null && times.size() > 0) {
			// The last match is the time closest before the marker.
			timeStr = times.get(times.size() - 1);
		}
		return timeStr;
	}
	
	/**
	 * 匹配当期末，当期初
	 * 
	 * @param poriginalSentence
	 * @param timeStr
	 * @param timeStrOne
	 * @return
	 */
	public String replaceTime(String poriginalSentence, String timeStr, String timeStrOne) {
		// Null and empty input both give "".
		if (poriginalSentence == null || poriginalSentence.equals("")) {
			return "";
		}
		// 上期末 becomes 期初 first, so with timeStrOne set it later ends up as the previous year's
		// 12月31日.
		poriginalSentence = poriginalSentence.replaceAll("上期末", "期初");
		// Each period term found is replaced by the years of timeStr. Terms are skipped entirely
		// when timeStr is null or empty.
		List<String> time = new RegularUtil().matcherStr(poriginalSentence, "(报告期各期末|报告期各期初|报告期|各期末|各期初|(近?)(两|二|四|三)年及一期(初?)(末?)|(近?)三年及一期(初?)(末?)|近(三|四|五)年(期?)(初?)(末?))");
		for (String t : time) {
			if (time == null || "".equals(time) || timeStr == null || "".equals(timeStr)) {
				continue;
			}
			StringBuffer sb = new StringBuffer();
			// Example: timeStr "2016年和2017年" with term 报告期各期末 builds "2016年末、2017年末"; a term
			// without 期末 or 期初 builds "2016年、2017年".
			String[] strs = timeStr.split("与|、|和|及|以及|,");
			for (int i = 0; i < strs.length; i++) {
				if (t.contains("期末")) {
					sb.append(strs[i] + "末");
				} else if (t.contains("期初")) {
					sb.append(strs[i] + "初");
				} else {
					sb.append(strs[i]);
				}
				// 最后一项不加顿号
				if (i != strs.length - 1) {
					sb.append("、");
				}
			}
			// Replaces every occurrence of the term, not just the first.
			poriginalSentence = poriginalSentence.replace(t, sb.toString());
		}
		
		// 上年度期末
		if (timeStrOne != null && !timeStrOne.equals("")) {
			// 上年度期末->最后一年年末
			poriginalSentence = poriginalSentence
					.replace("上年度期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上1年期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上一年期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上期期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上年度期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日")
					.replace("上1年期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日")
					.replace("上一年期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日")
					.replace("上期期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日")
					.replace("上年度", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上1年", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上一年", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日")
					.replace("上期", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			//最后一年期末->文字年度年12月31日
			poriginalSentence = poriginalSentence.replace("期末", new CharacterProcessing().parsingNumber(timeStrOne) + "年12月31日");
			// 最后一年期初->文字年度年12月31日
			poriginalSentence = poriginalSentence.replace("期初", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			// 最后一年本年度->文字年度年12月31日
			poriginalSentence = poriginalSentence.replace("本年度", new CharacterProcessing().parsingNumber(timeStrOne) + "年12月31日");
		}
		return poriginalSentence;
	}
	
	/**
	 * With both time arguments null, only the 上期末 rewrite could apply, so this sample sentence
	 * prints unchanged.
	 */
	public static void main(String[] args) {
		String str = "2015年、2016年和2017年及2018年1-9月，公司财务费用分别为12,749.98万元、17,223.55万元、31,204.86万元和39,280.37万元";
		System.out.println(str);
		System.out.println(new TimeProcessing().replaceTime(str, null, null));
	}

	/**
	 * 解析时间，返回新的语句
	 * 
	 * @param timeStr
	 * @param timeStrOne
	 * @param poriginalSentence
	 * @return
	 */
	public String parsingTime(String timeStr, String timeStrOne, String poriginalSentence) {
		if (poriginalSentence != null) {
			poriginalSentence = new CharacterProcessing().replaceCrossYear(poriginalSentence);
		}
		
		RegularUtil regularUtil = new RegularUtil();
		String regEx5 = "(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}(-|年)\\d{1,}月(末?)|\\d{4,}全年|\\d{4,}同期|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年(末?)|(年?)下半年(末?)|年(末?)|年(度?)|(年?)上半年|(年?)下半年)|\\d{4,})(至|到|-|~)(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年|(年?)下半年|年(末?)|年(度?))|\\d{4})";
		// Only the first range in the sentence is expanded here.
		String time = regularUtil.matcherStrOne(poriginalSentence, regEx5);
		if (time != null && !time.equals("")) {
			StringBuffer str = new StringBuffer();
			// The split gives the range's two ends. A dash followed by a month count, as in 1-9月,
			// belongs to an end and is not treated as a separator.
			String[] strs = time.split("至|到|-(?!\\d{1,}月)|~");
			if (strs.length == 2 && strs[0].trim().matches("\\d{4}[\\s\\S]*") && strs[1].trim().matches("\\d{4}[\\s\\S]*")) {
				int l1 = Integer.valueOf(strs[0].trim().substring(0, 4));
				int l2 = Integer.valueOf(strs[1].trim().substring(0, 4));
				for (int i = l1; i <= l2; i++) {
					if (i == l1) {
						str.append(strs[0].contains("年") ? strs[0] : (strs[0] + "年"));
					} else if (i == l2) {
						str.append(strs[1].contains("年") ? strs[1] : (strs[1] + "年"));
					} else {
						str.append(i + "年");
					}
					// Every expanded year, the last one included, is followed by 、, e.g.
					// "2015年、2016年、2017年、".
					str.append("、");
				}
			}
			// The matched range is used as a regex pattern. If it was not expanded, the buffer is
			// empty and the range text is deleted.
			poriginalSentence = poriginalSentence.replaceAll(time, str.toString());
		}

		// Period and relative terms are rewritten after the ranges, so the listed years from
		// timeStr are not expanded again.
		poriginalSentence = replaceTime(poriginalSentence, timeStr, timeStrOne);
		return poriginalSentence;
	}
	
	/**
	 * 解析时间，返回新的语句及替换位置信息
	 * 
	 * @param timeStr
	 * @param timeStrOne
	 * @param poriginalSentence
	 * @return
	 */
	public HashMap<String, String> parsingTimeReturnMap(String timeStr, String timeStrOne, String poriginalSentence) {
		if (poriginalSentence != null) {
			poriginalSentence = new CharacterProcessing().replaceCrossYear(poriginalSentence);
		}
		
		// The result holds the rewritten sentence under poriginalSentenceAi and the replacement
		// records under EXPAND_INFO.
		HashMap<String, String> map = new HashMap<String, String>();
		RegularUtil regularUtil = new RegularUtil();
		// Each record holds ori_b/ori_e, the replaced text's span before its step,
		// expand_b/expand_e, the new text's span after it, and the sentence at that point.
		JSONArray jaTemp = new JSONArray();
		
		String regEx5 = "(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4}(-|年)\\d{1,}月(末?)|\\d{4,}全年|\\d{4,}同期|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年(末?)|(年?)下半年(末?)|年(末?)|年(度?)|(年?)上半年|(年?)下半年)|\\d{4,})(至|到|-|~)(\\d-\\d季度|(第?)(前?)(一|1|二|2|三|3|四|4)季度|\\d{4,}(-|年)\\d{1,}月(末?)|\\d{4}年\\d{1,}-\\d{1,}月|\\d{4,}((年?)上半年|(年?)下半年|年(末?)|年(度?))|\\d{4})";
		// Unlike parsingTime, this repeats until regEx5 finds no further range, so every range is
		// expanded.
		while (true) {
			String time = regularUtil.matcherStrOne(poriginalSentence, regEx5);
			if (time == null || time.equals("")) {
				break;
			} else {
				StringBuffer str = new StringBuffer();
				String[] strs = time.split("至|到|-(?!\\d{1,}月)|~");
				// Only a split into exactly two sides, each starting with a year, is expanded;
				// otherwise the empty buffer is passed and the range text is replaced with nothing.
				if (strs.length == 2 && strs[0].trim().matches("\\d{4}[\\s\\S]*") && strs[1].trim().matches("\\d{4}[\\s\\S]*")) {
					int l1 = Integer.valueOf(strs[0].trim().substring(0, 4));
					int l2 = Integer.valueOf(strs[1].trim().substring(0, 4));
					for (int i = l1; i <= l2; i++) {
						if (i == l1) {
							str.append(strs[0].contains("年") ? strs[0] : (strs[0] + "年"));
						} else if (i == l2) {
							str.append(strs[1].contains("年") ? strs[1] : (strs[1] + "年"));
						} else {
							str.append(i + "年");
						}
						str.append("、");
					}
				}
				
				JSONObject tempStr = buildIndex(poriginalSentence, time, str.toString());
				
				poriginalSentence = tempStr.getString("poriginalSentence");
				jaTemp.add(tempStr);
			}
		}
		
		// 上期末 -> 期初
		while (true) {
			// Each 上期末 is rewritten one at a time so that each occurrence gets its own record.
			if (poriginalSentence.contains("上期末")) {
				JSONObject tempStr = buildIndex(poriginalSentence, "上期末", "期初");
				poriginalSentence = tempStr.getString("poriginalSentence");
				jaTemp.add(tempStr);
			} else {
				break;
			}
		}
		
		// Same period-term rewrite as replaceTime, but buildIndex replaces only the first
		// occurrence for each match found.
		List<String> time = new RegularUtil().matcherStr(poriginalSentence, "(报告期各期末|报告期各期初|报告期|各期末|各期初|(近?)(两|二|四|三)年及一期(初?)(末?)|(近?)三年及一期(初?)(末?)|近(三|四|五)年(期?)(初?)(末?))");
		for (String t : time) {
			if (time == null || "".equals(time) || timeStr == null || "".equals(timeStr)) {
				continue;
			}
			StringBuffer sb = new StringBuffer();
			String[] strs = timeStr.split("与|、|和|及|以及|,");
			for (int i = 0; i < strs.length; i++) {
				if (t.contains("期末")) {
					sb.append(strs[i] + "末");
				} else if (t.contains("期初")) {
					sb.append(strs[i] + "初");
				} else {
					sb.append(strs[i]);
				}
				// 最后一项不加顿号
				if (i != strs.length - 1) {
					sb.append("、");
				}
			}
			
			JSONObject tempStr = buildIndex(poriginalSentence, t, sb.toString());
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
		}
		
		// 上年度期末
		if (timeStrOne != null && !timeStrOne.equals("")) {
			// 上年度期末->最后一年年末
			JSONObject tempStr = buildIndex(poriginalSentence, "上年度期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上1年期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上一年期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上期期末", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上年度期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上1年期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上一年期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上期期初", new CharacterProcessing().parsingNumber(timeStrOne) - 2 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上年度", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上1年", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上一年", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "上期", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "期末", new CharacterProcessing().parsingNumber(timeStrOne) + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "期初", new CharacterProcessing().parsingNumber(timeStrOne) - 1 + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
			
			tempStr = buildIndex(poriginalSentence, "本年度", new CharacterProcessing().parsingNumber(timeStrOne) + "年12月31日");
			poriginalSentence = tempStr.getString("poriginalSentence");
			jaTemp.add(tempStr);
		}
		
		// Offsets in the records are not adjusted for later replacements; each is valid only for
		// the sentence state of its own step.
		map.put("poriginalSentenceAi", poriginalSentence);
		// 句子中没有的词不记录替换位置
		jaTemp.removeIf(o -> ((JSONObject) o).getInt("ori_b") < 0);
		map.put("EXPAND_INFO", jaTemp.toString());
		return map;
	}

	/**
	 * 替换后构建index
	 */
	private JSONObject buildIndex(String poriginalSentence, String time, String str) {
		JSONObject jt = new JSONObject();
		// First occurrence of the text, or -1 when absent.
		int start = StringUtils.ordinalIndexOf(poriginalSentence, time, 1);
		jt.accumulate("ori_b", start);
		// When the text is absent the start is -1 and the end is -1 + length; the record is still
		// built, and parsingTimeReturnMap drops it at the end.
		jt.accumulate("ori_e", start + time.length());
		// replaceFirst treats the text as a regex and the replacement as a replacement pattern,
		// while the start came from a plain-text search.
		poriginalSentence = poriginalSentence.replaceFirst(time, str);
		
		// The replacement starts where the replaced text started.
		jt.accumulate("expand_b", start);
		// Example: "上期末余额" with "上期末" → "期初" gives ori 0–3, expand 0–2 and the sentence "期初余额".
		jt.accumulate("expand_e", start + str.length());
		jt.accumulate("poriginalSentence", poriginalSentence);
		return jt;
	}
}
