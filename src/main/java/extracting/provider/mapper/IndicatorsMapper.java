/*
 * MyBatis mapper for indicator data; the @Param names are the names the list and id arguments are
 * bound under, so the statements behind these methods must use the same names.
 */
package extracting.provider.mapper;

import extracting.provider.model.Indicators;
import extracting.provider.model.Paraphrase;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IndicatorsMapper {
    /**
     * 批量保存一组指标
     * @param indicatorsList
     */
    int saveList(@Param("indicatorsList") List<Indicators> indicatorsList);

    List<String> findIndicatorsNameList(@Param("status_no") String status_no);

    List<Indicators> findIndicators(@Param("sentanceId")String sentanceId);

    String getSentance(@Param("sentanceId")String sentanceId);

    void saveAll(@Param("indicatorsList") List<Paraphrase> indicatorsList);
}
