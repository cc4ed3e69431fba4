package extracting.provider.service;

import extracting.provider.model.Indicators;
import extracting.provider.model.ResultMessage;

import java.util.List;
import java.util.Map;

/**
 * Service for parsing documents into sentences and indicators and for storing the records derived
 * from them.
 */
public interface ParsingStatementsService {
    ResultMessage parsing(String jsonStr);
    ResultMessage parsingTest(String jsonStr);

    void insertWenjianZq(Map<String, Object> param);

    List<Indicators> findIndicators(String sentenceCoding);

    String getSentance(String sentenceCoding);

    ResultMessage parsingOld(String jsonStr);

    /**
     * Stores the company facts found in a file's paragraphs; mapStr holds the file's fields as JSON
     * and text its paragraphs as a JSON array. Returns "200" or "500".
     */
    String insertCompaniesBasicType(String mapStr, String text);

    /**
     * Stores one working-paper record unless the project already holds it for that file.
     */
    String insertDiGaoXinxi(String xiangMuId, String wenjianId, String muLuBm, String wenjianMc, String wenjianLx, String shangChuanRen, String ysWenjianId, String wenjianLj);

    String insertYuanWenXinxi(String wenjianId, String xiangmuId, String duibiWenJianId, String suyuanNr, String suyuanNrBm);

    /**
     * Deletes every record tied to the given project id.
     */
    void deleteAllByXiangMuId(String xiangMuId);

    String saveYuanWenDuanLuo(String wenjianId, String xiangmuId, String suyuanNr, String suyuanNrBm, String duanLuoIdQs, String duanLuoIdJz);
}
