/*
 * Helpers for locating words in a sentence and normalising time text. getCoordinates turns a word
 * into a "start,end" span, and a caller-supplied list of claimed starts steers a repeated word to
 * a later occurrence. buildReplaceText supplies the equal-length dash masks that keep positions
 * aligned. The time methods use RegularUtil patterns to pull out or expand year phrases and to
 * turn Chinese numerals into a number.
 */
package extracting.provider.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CharacterProcessing {


    /**
     * 将句子中的重复字符，含有下标关系的进行处理
     */
    public String getCoordinates(List<Integer> list, String key, String originalSentence) {
        if (originalSentence == null || key == null) {
            return null;
        }
        StringBuffer tempPoriginalSentence = new StringBuffer(originalSentence);
        Integer index = tempPoriginalSentence.indexOf(key);
        // list must be non-null and holds start positions claimed by earlier calls. When the first
        // occurrence is already claimed, it is masked and the next one is taken: key "收入" in
        // "收入增，收入降" with 0 claimed returns "4,6". With no later occurrence, the claimed span comes
        // back unrecorded.
        if (list.contains(index) && index >= 0) {// 该位置已被占用时取下一次出现的位置
            // 替换第一次出现的位置，再查找下一次出现的位置
            tempPoriginalSentence = tempPoriginalSentence.replace(index, index + key.length(),
                    buildReplaceText(key));
            int index1 = tempPoriginalSentence.toString().indexOf(key);
            if (index1 != -1) {
                index = index1;
                list.add(index);
            }
        } else {
            list.add(index);
        }
        if (index == -1) {
            return "-1";
        } else {
            // Spans are half-open: the end is the start plus the key length.
            return index + "," + (index + key.length());
        }
    }

    /**
     * 生成替换文本
     */
    public String buildReplaceText(String s) {
        // One dash per character, so masked text keeps its length and later indexOf results still
        // match the original positions; empty input gives "".
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= s.length(); i++) {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * 处理句子
     * 将数字与年份之间的点替换为#，避免影响切句
     */
    public String dealwithSentence(String sentence) {
        // Matches one to four digits, a dot and a four-digit year ending in 年, so "12.2017年"
        // becomes "12#2017年"; String.replace rewrites every copy of each match.
        String regEx = "\\d{1,4}[.]\\d{4}年";
        List<String> list = new RegularUtil().matcherStr(sentence, regEx);
        for (String str : list) {
            sentence = sentence.replace(str, str.replace(".", "#"));
        }

        return sentence;
    }

    /**
     * 将值中的汉字或不规范的书写方式转为数字
     */
    public Integer parsingNumber(String str) {
        // The longer suffix is stripped first, then every 年, leaving only the numerals:
        // "二零一八年年度报告" becomes "二零一八" and then 2018.
        str = str.replace("年年度报告", "").replace("年度报告", "").replaceAll("年", "");
        StringBuffer number = new StringBuffer();
        for (int j = 0; j < str.length(); j++) {
            String numberStr = null;
            String s = String.valueOf(str.charAt(j));
            if (s.equals("一")) {
                numberStr = "1";
            }
            if (s.equals("二")) {
                numberStr = "2";
            }
            if (s.equals("三")) {
                numberStr = "3";
            }
            if (s.equals("四")) {
                numberStr = "4";
            }
            if (s.equals("五")) {
                numberStr = "5";
            }
            if (s.equals("六")) {
                numberStr = "6";
            }
            if (s.equals("七")) {
                numberStr = "7";
            }
            if (s.equals("八")) {
                numberStr = "8";
            }
            if (s.equals("九")) {
                numberStr = "9";
            }
            if (s.equals("零") || s.equals("〇") || s.equals("○")) {
                numberStr = "0";
            }
            if (numberStr != null) {
                number.append(numberStr);
            } else {
                number.append(s);
            }
        }
        // Characters not mapped above are kept as they are, so any non-digit left here, such as 十,
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(number.toString());
    }

    /**
     * 获取时间描述
     */
    public String getTimes(String str) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        String regexrp = "\r|\n|\\s+";// 去除换行和空白字符
        str = str.replaceAll(regexrp, "");

        // The base alternation matches one time phrase: a year with a month range, a year with a
        // month, a half year, or a plain year, each allowing 度 and 末.
        StringBuffer sb = new StringBuffer(
                "(\\d{4}年(度?)\\d{1,}-\\d{1,}月(末?)|\\d{4}年(度?)\\d{1,}月(末?)|\\d{4}(年?)(度?)(上|下)半年(末?)|\\d{4}年(度?)(末?))");
        String s;
        String end = null;
        // Runs three times, each pass adding one more connector and phrase, so the patterns demand
        // two, three, then four linked phrases. A later non-empty match replaces end, so the
        // longest chain found wins; the first sample in main yields "2015年、2016年和2017年及2018年1-9月".
        for (int j = 5; j > 2; j--) {
            sb.append(
                    "(与|、|和|及|以及)(\\d{4}年(度?)\\d{1,}-\\d{1,}月(末?)|\\d{4}年(度?)\\d{1,}月(末?)|\\d{4}(年?)(度?)(上|下)半年(末?)|\\d{4}年(度?)(末?))");
            s = new RegularUtil().matcherStrOne(str, sb.toString());
            if (s != null && !s.equals("")) {
                end = s;
            }
        }
        // A lone time phrase never matches the loop's patterns, so it falls back to a year range
        // here, and the result can be null.
        if (end == null || "".equals(end)) {
            end = getCrossYear(str);
        }
        return end;
    }

    /**
     * 跨年日期处理
     */
    public String getCrossYear(String str) {
        RegularUtil regularUtil = new RegularUtil();
        // Matches a range such as "2012年～2014年"; its two four-digit years are then expanded
        // inclusively to "2012年、2013年、2014年".
        String s = regularUtil.matcherStrOne(str,
                "(\\d{4}(年?)(度?))(～|~|-|－|至|到)(\\d{4}年(度?))");
        if (s != null) {
            List<String> list = regularUtil.matcherStr(s, "\\d{4}");
            if (list.size() == 2) {
                int startYear = Integer.parseInt(list.get(0));
                int endYear = Integer.parseInt(list.get(1));
                StringBuilder sb = new StringBuilder();
                for (int i = startYear; i <= endYear; i++) {
                    sb.append(i + "年、");
                }
                // Drops the trailing 、. A start year after the end year leaves sb empty, so null
                // is returned.
                int length = sb.toString().length();
                if (length > 1) {
                    return sb.toString().substring(0, length - 1);
                }
            }
        }
        return null;
    }

    /**
     * 跨年日期处理
     */
    public String replaceCrossYear(String str) {
        // Same range expansion as getCrossYear, but the expansion is written back into str; str
        // comes back unchanged when no usable range is found.
        RegularUtil regularUtil = new RegularUtil();
        String s = regularUtil.matcherStrOne(str,
                "(\\d{4}(年?)(度?))(～|~|-|－|至|到)(\\d{4}年(度?))");
        if (s != null) {
            List<String> list = regularUtil.matcherStr(s, "\\d{4}");
            if (list.size() == 2) {
                int startYear = Integer.parseInt(list.get(0));
                int endYear = Integer.parseInt(list.get(1));
                StringBuilder sb = new StringBuilder();
                for (int i = startYear; i <= endYear; i++) {
                    sb.append(i + "年、");
                }
                int length = sb.toString().length();
                if (length > 1) {
                    String timeStr = sb.toString().substring(0, length - 1);
                    return str.replace(s, timeStr);
                }
            }
        }
        return str;
    }


    public static void main(String[] args) {
        // The first sample exercises the linked-phrase loop; the second has only a year range, so
        // it goes through getCrossYear.
        System.out.println(new CharacterProcessing().getTimes("2015年、2016年和2017年及2018年1-9月，公司财务费用分别为12,749.98万元、17,223.55万元、31,204.86万元和39,280.37万元"));
        System.out.println(new CharacterProcessing().getTimes("2012年～2014年，公司营业收入从7.58亿元增长至9.96亿元，年复合增长率达到14.62%，应收账款余额及存货余额占用的流动资金也逐年增加，其年末合计余额分别达到4.74亿元、3.73亿元和3.33亿元"));
    }

    /**
     * 获取时间描述
     */
    public String getTime(String str) {
        if (StringUtils.isBlank(str)) {
            return "";
        }
        String regexrp = "\r|\n|\\s+";// 去除换行和空白字符
        str = str.replaceAll(regexrp, "");
        String time = "";
        // Matches a year written in Arabic digits, or in Chinese numerals starting with 二○, 二零 or
        // 一九, followed by 年度报告. The loop keeps the last match, and the returned text still ends in
        // 年度报告, which parsingNumber strips.
        Pattern pattern = Pattern.compile("((二○|二零|一九)[\\u4e00-\\u9fa5]{1,2}(年?)|(\\d{4})(年?))年度报告");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            time = matcher.group(0);
        }
        return time;
    }


}
