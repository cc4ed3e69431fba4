/*
 * Builds and fills Indicators records. encapsulationIndicators copies a chosen set of fields into
 * a fresh record with current timestamps. updateIndicators derives the attribute and qualifier
 * words from the indicator name and records where each part sits in the text. It uses
 * CharacterProcessing.getCoordinates with one shared list of claimed positions, so repeated words
 * map to distinct occurrences.
 */
package extracting.provider.utils;

import extracting.provider.model.Indicators;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * bean封装
 */
public class ObjectEncapsulate {

    /**
     * 封装
     */
    public Indicators encapsulationIndicators(Indicators indicators) {
        // Only the fields copied below carry over; a null company name or report date becomes "",
        // and both timestamps are set to now.
        Indicators newIndicators = new Indicators();
        newIndicators.setIndicatorName(indicators.getIndicatorName());
        newIndicators.setCompanyName(indicators.getCompanyName());
        if (newIndicators.getCompanyName() == null) {
            newIndicators.setCompanyName("");
        }
        newIndicators.setCreateTime(new Date());
        newIndicators.setUpdateTime(new Date());
        newIndicators.setIndex(indicators.getIndex());
        newIndicators.setSentenceCoding(indicators.getSentenceCoding());
        newIndicators.setFileCoding(indicators.getFileCoding());
        newIndicators.setReportDate(indicators.getReportDate() == null ? "" : indicators.getReportDate());
        newIndicators.setTextOld(indicators.getTextOld());
        newIndicators.setTimeIndex(indicators.getTimeIndex());
        newIndicators.setValueIndex(indicators.getValueIndex());
        return newIndicators;
    }

    /**
     * 根据指标名称解析属性、限定词，并计算各部分在句子中的坐标
     */
    public Indicators updateIndicators(Indicators indicators, String text) {
        CharacterProcessing characterProcessing = new CharacterProcessing();
        // Start positions already claimed, shared by every getCoordinates call below. The call
        // order (qualifier, name, attribute, then value) decides which part gets the earlier
        // occurrence of a repeated word.
        List<Integer> indexList = new ArrayList<Integer>();
        String type = indicators.getIndicatorName();
        // Change words; 减少 and 增加 come before 减 and 增, so the two-character word wins at the same
        // position. typeStr is null when none occurs.
        String regEx = "(减少|多|少|减|增加|增长|增|(上?)升|(下?)降|(下?)滑|涨|变动)";
        String typeStr = new RegularUtil().matcherStrOne(type, regEx);
        indicators.setAttribute(typeStr);// 属性
        String qualifierStr;
        // For "应收账款占营业收入比例", the part before 占 is the subject, and the part after it minus 比例 is
        // the qualifier word 营业收入. The qualifier is located twice, so the second lookup finds its
        // first position claimed and moves to a later occurrence when the text has one.
        if (type.contains("比例") && type.contains("占")) {
            String[] str = type.split("占");
            qualifierStr = "占" + (str.length > 1 ? str[1] : "");// 限定句子
            String tempQualifierStr = (str.length > 1 ? str[1] : "").replace("比例", "");// 限定词
            if (qualifierStr != null) {
                indicators.setQualifierIndex(characterProcessing.getCoordinates(indexList, tempQualifierStr,
                        text));
            }
            indicators.setIndexExcel(characterProcessing.getCoordinates(indexList, str[0], text) + ";"
                    + characterProcessing.getCoordinates(indexList, tempQualifierStr, text));
        } else {
            String regEx1 = "(较|比|同比)";
            // Removes words in which 较 or 比 is not a comparison, so a remaining 较, 比 or 同比 can be
            // taken as the qualifier.
            type = type.replaceAll(
                    "比率|由于|百分比|较长|较强|较弱|较大|较小|较好|较差|较短|较高|较低|较多|较少|较为|比重|比例|占比|比较",
                    "");
            qualifierStr = new RegularUtil().matcherStrOne(type, regEx1);
            if (qualifierStr != null) {
                indicators.setQualifierIndex(
                        characterProcessing.getCoordinates(indexList, qualifierStr, text));
            }
            indicators.setIndexExcel(characterProcessing.getCoordinates(indexList, indicators.getIndicatorName(), text));
        }
        if (typeStr != null) {
            indicators.setAttributeIndex(characterProcessing.getCoordinates(indexList, typeStr, text));
        }
        indicators.setQualifier(qualifierStr);
        indicators.setText(text);
        indicators.setTimeIndexExcel(new TimeProcessing().getTimeIndex(indicators.getReportDate(), text));
        // A null value yields null coordinates, since getCoordinates returns null for a null key.
        indicators.setValueIndexExcel(characterProcessing.getCoordinates(indexList, indicators.getValue(), text));
        return indicators;
    }

}
