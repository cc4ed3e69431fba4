/*
 * Thin wrappers over java.util.regex used by the other utilities: matcherStrOne returns the first
 * match, and matcherStr returns all matches routed through AttributeSorting.bubbleSort.
 */
package extracting.provider.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则匹配工具类
 */
public class RegularUtil {

    /**
     * 匹配多个字符串
     *
     * @param str   需要匹配的字符串
     * @param regEx 正则表达式
     * @return 匹配到的字符串数组
     */
    public List<String> matcherStr(String str, String regEx) {
        List<String> list = new ArrayList<>();
        Pattern pattern = Pattern.compile(regEx);
        if (str == null || str.equals("")) {
            return new ArrayList<>();
        }
        // bubbleSort keeps the matches in sentence order and maps repeated match text to
        // successive occurrences.
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            list.add(matcher.group(0));
        }
        // 需按指标在句子中的顺序，从前到后取
        return new AttributeSorting().bubbleSort(list, str);
    }

    /**
     * 匹配单个
     */
    public String matcherStrOne(String str, String regEx) {
        // Returns null for null or empty input, or when nothing matches.
        Pattern pattern = Pattern.compile(regEx);
        if (str == null || str.equals("")) {
            return null;
        }
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }
}
