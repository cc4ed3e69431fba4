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
    ResultMessage parsing(String fileId);
    ResultMessage parsingTest(String fileId);

    void insertWenjianZq(Map<String, Object> param);

    List<Indicators> findIndicators(String sentenceCoding);

    String getSentance(String sentenceCoding);

    ResultMessage parsingOld(String fileId);

    /**
     * Returns a String result; the two arguments are the type name and the type code.
     */
    String insertCompaniesBasicType(String wenjian_lx_mc, String wenjian_lx_bm);

    /**
     * Stores one record per sentence, with its page, paragraph and the time information in
     * EXPAND_INFO.
     */
    String insertDiGaoXinxi(String wenjian_lx_bm, String wenjianId, String wenjian_lx_mc, String documentId, String nr, String yema, String duanluo_id, String EXPAND_INFO);

    String insertYuanWenXinxi(String wenjian_lx_bm, String wenjianId, String pdfContent, String yema, String duanluo_id);

    /**
     * Deletes every record tied to the given project id.
     */
    void deleteAllByXiangMuId(String xiangMuId);

    String saveYuanWenDuanLuo(String xiangMuId, String wenjianId, String text, String yema, String duanluo_id, String mulu_id);
}
