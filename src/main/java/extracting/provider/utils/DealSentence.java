/*
 * Splits a sentence into clauses, one for each indicator title found in it. Titles are first
 * located and masked occurrence by occurrence, and overlapping or touching spans are discarded.
 * The remaining spans, ordered by end position, each start a clause that runs to the next span's
 * start. A clause key carries the title's coordinates and name, and a title preceded by a 占 phrase
 * is renamed into a proportion indicator; text before the first title is returned under
 * "remaining".
 */
package extracting.provider.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 句子拆分工具类
 */
public class DealSentence {

    /**
     * 根据子句标语和句子
     *
     * @param title             子句分割语
     * @param poriginalSentence 原始句子
     * @return 根据子句切割标语拆分的句子集合
     */
    public Map<String, String> cutSentence(List<String> title, String poriginalSentence) {
        Map<String, String> clausesMap = new HashMap<String, String>();
        Map<Integer, String> indicatorMap = new HashMap<Integer, String>();
        Map<Integer, String> tempList = new HashMap<Integer, String>();
        Map<Integer, String> tpList = new HashMap<Integer, String>();
        TreeMap<Integer, Map<Integer, String>> matterList = new TreeMap<Integer, Map<Integer, String>>();
        // poriginalSentence must be non-null. Each title claims up to five occurrences, masking
        // each as it goes, so title order matters: a later title overlapping a claimed span can no
        // longer match there.
        StringBuffer tpPoriginalSentence = new StringBuffer(poriginalSentence);

        // 拿到指标在句子中的位置，且保证让每一个指标都是唯一的，这样保证一个指标属于一个子句，
        // 每找到一个使用短横线-替换，不能让一个指标在一个句子里面出现几次
        for (String s : title) {
            for (int j = 0; j < 5; j++) {
                int index = tpPoriginalSentence.indexOf(s);
                if (index >= 0) {
                    // 已找到的位置用短横线替换，以便找到下一次出现
                    StringBuffer sb = new StringBuffer();
                    for (int i = 1; i <= s.length(); i++) {
                        sb.append("-");
                    }
                    indicatorMap.put(index, s);
                    tpPoriginalSentence = tpPoriginalSentence.replace(index, index + s.length(),
                            sb.toString());
                }
            }
        }

        // 得到标指在句子中符合条件的下标位置，以子句切割，每个标语算一个子句，且每个子句就一个指标名
        StringBuffer temporiginalSentence = new StringBuffer(poriginalSentence);
        for (Integer index : indicatorMap.keySet()) {
            String str = indicatorMap.get(index);
            Map<Integer, String> map = new HashMap<Integer, String>();
            boolean isContinue = false;
            // Spans are compared as closed ranges, so one that merely touches an accepted span is
            // also skipped, as with 0..4 and a title starting at 4. Which of two clashing spans is
            // kept follows indicatorMap's iteration order.
            for (Integer it : tpList.keySet()) {
                if ((index >= it && index <= it + tempList.get(it).length()) || ((index + str.length()) >= it
                        && (index + str.length()) <= it + tempList.get(it).length())
                        || (it >= index && it <= index + str.length()) || (it + tempList.get(it).length() >= index
                        && (it + tempList.get(it).length() <= index + str.length()))) {
                    isContinue = true;
                }
            }
            if (isContinue) {
                continue;
            }
            tpList.put(index, str);
            tempList.put(index, str);
            tempList.put(index + str.length(), str);
            map.put(index, str);
            // Keyed by end position and holding a single start-to-title entry, so the TreeMap
            // orders the clauses front to back.
            matterList.put(index + str.length(), map);
            // 用短横线替换已处理的指标
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i <= str.length(); i++) {
                sb.append("-");
            }
            if (index > 0) {
                temporiginalSentence = temporiginalSentence.replace(index, index + str.length(), sb.toString());
            }
        }
        String fristClauses = null;
        if (matterList != null && matterList.size() > 0) {
            // Each clause runs from this title's start to the next title's start, or to the
            // sentence end for the last one. For "营业收入增长10%，净利润下降5%" this gives "0,4=营业收入" for
            // "营业收入增长10%，" and "10,13=净利润" for "净利润下降5%", with remaining "".
            for (int i = 0; i < matterList.size(); i++) {
                String indexStr = "";
                String str = "";
                Map<Integer, String> before = getValueBySubscript(matterList, i);
                Map<Integer, String> after = getValueBySubscript(matterList, (i + 1));
                int beforeLocation = 0;
                int afterLocation = 0;
                if (before != null) {
                    for (Integer key : before.keySet()) {
                        beforeLocation = key;
                        str = before.get(key);
                    }
                }
                if (after != null) {
                    for (Integer key : after.keySet()) {
                        afterLocation = key;
                    }
                }
                if (afterLocation == 0) {
                    afterLocation = poriginalSentence.length();
                }
                if (fristClauses == null) {
                    fristClauses = poriginalSentence.substring(0, beforeLocation);
                }
                String result = poriginalSentence.substring(beforeLocation, afterLocation);
                indexStr = beforeLocation + "," + (beforeLocation + str.length());
                // Looks for 占, then any run of CJK characters or digits, then this title, in the
                // text up to the clause end with 占比 removed.
                String regEx5 = "占([\u4e00-\u9fa5]|[0-9]){0,}" + Pattern.quote(str);
                String tempStr = poriginalSentence.substring(0, afterLocation);
                String proportion = matcherStrOne(
                        tempStr == null ? "" : tempStr.replaceAll("占比", ""), regEx5);
                TreeMap<Integer, String> iMap = new TreeMap<Integer, String>();
                if (proportion != null && tempStr != null) {
                    // Candidate subjects are other titles in that prefix that do not sit inside a
                    // 占 phrase themselves.
                    for (String s : title) {
                        if (poriginalSentence.substring(0, afterLocation).replace(proportion, "").contains(s)) {
                            String regEx6 = "占[\u4e00-\u9fa5]{0,}" + Pattern.quote(s);
                            String proportion1 = matcherStrOne(tempStr.replaceAll("占比", ""), regEx6);
                            if (proportion1 == null) {
                                // Key is the last occurrence plus twice the title length; it only
                                // orders candidates, and the start coordinate is the key less that.
                                iMap.put((tempStr.lastIndexOf(s) + (s.length() * 2)), s);
                            }
                        }
                    }
                    int zhanLocation = tempStr.indexOf(proportion);
                    // This applies only when the 占 phrase starts at or before this title. With
                    // both as titles, "应收账款占营业收入比例…" renames 营业收入 to "应收账款占营业收入比例" with
                    // coordinates "0,4;4,9".
                    if (zhanLocation <= beforeLocation) {
                        if (iMap != null && iMap.size() > 0) {
                            // The candidate with the largest key, meaning the greatest last
                            // occurrence plus twice its length, becomes the subject.
                            str = iMap.lastEntry().getValue() + proportion + "比例";
                            int subjectLocation = iMap.lastEntry().getKey() - iMap.lastEntry().getValue().length() * 2;
                            indexStr = subjectLocation + "," + (subjectLocation
                                    + iMap.lastEntry().getValue().length()) + ";" + zhanLocation + ","
                                    + (zhanLocation + proportion.length());
                        } else {
                            // Without a candidate subject, the name records only the denominator.
                            str = "未知指标占" + str + "比例";
                        }
                    }
                }
                // Empty clauses are not stored.
                if (result != null && !result.equals("")) {
                    clausesMap.put(indexStr + "=" + str, result);
                }
            }
        }
        // Holds null when no title was accepted, since fristClauses is only set inside the loop.
        clausesMap.put("remaining", fristClauses);
        return clausesMap;
    }

    /**
     * 只匹配一个
     */
    private String matcherStrOne(String str, String regEx) {
        // Returns the first match or null; the loop body runs at most once.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * 匹配多个
     */
    private List<String> matcherStr(String str, String regEx) {
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            list.add(matcher.group(0));
        }
        return list;
    }

    /**
     * 根据下标拿到对应元素
     */
    public Map<Integer, String> getValueBySubscript(TreeMap<Integer, Map<Integer, String>> map, int subscrip) {
        // Walks the keys in ascending order and returns the value at zero-based position subscrip.
        // It returns null past the end, which cutSentence uses to spot the last clause.
        int i = 0;
        for (Integer key : map.keySet()) {
            i++;
            if (i == (subscrip + 1)) {
                return map.get(key);
            }
        }
        return null;
    }

}
