/*
 * MyBatis mapper for sentences and several per-file and per-project tables. Most methods take a
 * plain Map of named parameters instead of @Param arguments, so the map keys a caller puts in must
 * match what the bound statements read.
 */
package extracting.provider.mapper;

import extracting.provider.model.Sentence;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SentenceMapper {

    /**
     * 批量保存一些句子
     * @param sentenceList
     * @return
     */
    int saveList(@Param("sentenceList")List<Sentence> sentenceList);

    /**
     * 根据句子编号和报告编号查询句子信息
     * @param param
     * @return
     */
    Sentence getBySentenceCodingAndFileCoding( Map<String,Object> param);
    
    
    /**
     * 获取测试句子
     * @return
     */
    List<String> findTestSentence();

    /**
     * insertWenjianZq and selectWenjianZq take maps of the same shape, and the select returns an
     * int.
     */
    void insertWenjianZq(Map<String, Object> param);

    int selectWenjianZq(Map<String, Object> param1);

    /***
     * 获取句子
     * @param documentId 文件id
     * @return
     */
    List<String> getParaphrase(@Param("documentId")String documentId);


    /*插入类型*/
    void insertCompaniesBasicType(Map<String, Object> param);

    /*查询是否更新类型*/
    Integer findCompaniesBasicType(Map<String, Object> param);

    /*更新类型*/
    void updateCompaniesBasicType(Map<String, Object> param);

    Integer count(String documentId);

    String getIdByFileIdAndNr(Map<String, Object> param1);

    /*插入地高信息*/
    void insertDiGaoXinxi(Map<String, String> param1);

    /**
     * The DiGaoXinxi methods take String-valued maps, while the YuanWen and DuanLuo methods take
     * Object-valued maps.
     */
    int getDiGaoXinxi(Map<String, String> param1);

    void insertYuanWenXinxi(Map<String, Object> param);

    void deleteAllByXiangMuId(Map<String, String> param);

    int selectYuanWenXinxi(Map<String, Object> param);

    int selectDiGaoXinxi(Map<String, String> param);

    void saveYuanWenDuanLuo(Map<String, Object> param1);

    int selectDuanLuo(Map<String, Object> param);
}
