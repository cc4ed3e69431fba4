/*
 * Reorders lists of indicator words: sortList puts them longest first, and bubbleSort puts them in
 * the order they occur in a sentence. bubbleSort gives repeated words successive occurrences by
 * masking earlier ones with the dashes from CharacterProcessing.buildReplaceText.
 */
package extracting.provider.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 属性排序
 */
public class AttributeSorting {

    /**
     * 按长度从长到短排序
     */
    public List<String> sortList(List<String> title) {
        if (title == null || title.size() == 0) {
            return title;

        }
        // Sorts the caller's list in place, shortest to longest, then reverses it; because
        // List.sort is stable, words of equal length end up in the reverse of their input order.
        Comparator<String> comp = (first, second) -> Integer.compare(first.length(), second.length());
        title.sort(comp);
        Collections.reverse(title);
        return title;
    }

    /**
     * 按词在句子中出现的位置从前到后排序，同一位置重复出现的词用短横线-替换后取下一次出现的位置
     */
    public List<String> bubbleSort(List<String> list, String str) {
        if (list == null || list.size() == 0 || StringUtils.isBlank(str)) {
            return list;
        }
        // Keys are start positions, so the TreeMap yields the words front to back. For example,
        // ["利润","利润"] on "利润增长，利润下降" gives key 0, then a clash at 0 that masks the first copy, so
        // the second copy gets key 5.
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        StringBuffer tempStr = new StringBuffer(str);
        for (String s : list) {
            if (tempStr.indexOf(s) >= 0) {
                if (map.containsKey(tempStr.indexOf(s))) {
                    tempStr = tempStr.replace(tempStr.indexOf(s), tempStr.indexOf(s) + s.length(),
                            new CharacterProcessing().buildReplaceText(s));
                }
                // A third copy of the same word only masks once, so it may overwrite an existing
                // key and lose an entry. A word with no free occurrence left is dropped.
                if (tempStr.indexOf(s) >= 0) {
                    map.put(tempStr.indexOf(s), s);
                }
            }
        }
        // tempStr是一个与str长度对应的字符串，指标的位置用短横线-替换
        List<String> lists = new ArrayList<String>();
        for (Integer index : map.keySet()) {
            lists.add(map.get(index));
        }
        return lists;
    }

}
