/*
 * Drives the working-paper endpoints through MockMvc and checks the rows they leave in the
 * database. Each record is posted twice, which shows that a second post adds no row. Ids carry the
 * RUN suffix so the counts only see rows from this run, and the inherited jdbcTemplate reads the
 * tables directly.
 */
package extracting.provider.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import extracting.provider.ServiceTestSupport;

import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.Test;

/**
 * The endpoints beside the extraction: the test endpoint, the records sent by other systems, each
 * stored once, and the API description.
 */
public class WorkingPaperEndpointsTest extends ServiceTestSupport {

	@Test
	public void relationAnswersServer() throws Exception {
		// For data x the reply is the plain text 服务器.
		mockMvc.perform(post("/relation").param("data", "x")).andExpect(content().string("服务器"));
	}

	@Test
	public void insertWenjianZqStoresTheSecurityOnce() throws Exception {
		// Both calls must answer code 200, and the second must not add a row, so the count stays
		// at 1.
		for (int i = 0; i < 2; i++) {
			mockMvc.perform(get("/extracting/insertWenjianZq").param("wenjianId", "w-" + RUN)
					.param("zhengquanId", "600000").param("zhengquanJc", "浦发银行"))
					.andExpect(jsonPath("$.code").value("200"));
		}
		assertEquals(1, count("SELECT COUNT(*) FROM wenjian_zq WHERE wenjianId = ? AND zhengquanJc = '浦发银行'", "w-" + RUN));
	}

	@Test
	public void insertCompaniesBasicTypeStoresFactsOncePerFile() throws Exception {
		String fileId = "f-" + RUN;
		// Three paragraphs: the first two lie under the 发行人基本情况 heading, and the third lies under
		// another section and names another representative.
		String text = "[{\"duanluo_id\":\"3\",\"mulu_xq\":\"&&第五节&&一、发行人基本情况\",\"text\":\"注册资本：5,000万元\"},"
				+ "{\"duanluo_id\":\"4\",\"mulu_xq\":\"&&第五节&&一、发行人基本情况\",\"text\":\"法定代表人：张三\"},"
				+ "{\"duanluo_id\":\"9\",\"mulu_xq\":\"&&第六节&&一、业务\",\"text\":\"法定代表人：李四\"}]";
		for (int i = 0; i < 2; i++) {
			mockMvc.perform(get("/extracting/insertCompaniesBasicType").param("map", "{\"fileId\":\"" + fileId + "\"}")
					.param("text", text)).andExpect(content().string("200"));
		}
		// queryForMap needs exactly one row, so this also checks that the two posts stored a
		// single row for the file.
		Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM companies_basic_type WHERE fileId = ?", fileId);
		assertEquals("5,000万元", row.get("registeredCapital"));
		// The position string is compared whole, exactly as the service stores it.
		assertEquals("001-5,12-3-0", row.get("registeredCapitalIndex"));
		// The stored representative is 张三, from the second paragraph, not 李四 from the third.
		assertEquals("张三", row.get("legalRepresentative"));

		// Text that is not JSON answers 500, and no row is stored for its file id.
		mockMvc.perform(get("/extracting/insertCompaniesBasicType").param("map", "{\"fileId\":\"bad-" + RUN + "\"}")
				.param("text", "not json")).andExpect(content().string("500"));
		assertEquals(0, count("SELECT COUNT(*) FROM companies_basic_type WHERE fileId = ?", "bad-" + RUN));
	}

	@Test
	public void saveDigaoXinxiStoresEachFileOnce() throws Exception {
		// The two records carry different project ids, and only the first one carries this run's
		// id.
		String records = "[{\"xiangmuid\":\"x-" + RUN + "\",\"wenjianId\":\"w1\",\"queueType\":\"0101\",\"fname\":\"审计报告.pdf\","
				+ "\"fileExtension\":\"pdf\",\"lastModifier\":\"u1\",\"ysWenjianId\":\"y1\",\"wenjianLj\":\"/d/1.pdf\"},"
				+ "{\"xiangmuid\":\"other\",\"wenjianId\":\"w2\",\"queueType\":\"0102\",\"fname\":\"b.pdf\","
				+ "\"fileExtension\":\"pdf\",\"lastModifier\":\"u1\",\"ysWenjianId\":\"y2\",\"wenjianLj\":\"/d/2.pdf\"}]";
		for (int i = 0; i < 2; i++) {
			// After both records are posted twice, each name still appears once, in id order.
			mockMvc.perform(get("/extracting/saveDigaoXinxi").param("diGaoXinXi", records)).andExpect(content().string("200"));
		}
		// every record belongs to the project of the first one
		assertEquals("审计报告.pdf|b.pdf", jdbcTemplate.queryForObject(
				"SELECT GROUP_CONCAT(wenjianMc ORDER BY id SEPARATOR '|') FROM digao_xinxi WHERE xiangMuId = ?", String.class, "x-" + RUN));
	}

	@Test
	public void saveYuanWenXinxiStoresEachContentOnce() throws Exception {
		// The two records differ only in content and code, so two rows remain after both are
		// posted twice.
		String records = "[{\"wenjianId\":\"w1\",\"xiangmuId\":\"x-" + RUN + "\",\"duibiWenJianId\":\"d1\",\"suyuanNr\":\"营业收入\",\"suyuanNrBm\":\"b1\"},"
				+ "{\"wenjianId\":\"w1\",\"xiangmuId\":\"x-" + RUN + "\",\"duibiWenJianId\":\"d1\",\"suyuanNr\":\"净利润\",\"suyuanNrBm\":\"b2\"}]";
		for (int i = 0; i < 2; i++) {
			mockMvc.perform(get("/extracting/saveYuanWenXinxi").param("yuanWenXinXi", records)).andExpect(content().string("200"));
		}
		assertEquals(2, count("SELECT COUNT(*) FROM yuanwen_xinxi WHERE xiangmuId = ?", "x-" + RUN));
	}

	@Test
	public void saveYuanWenDuanLuoXinxiStoresEachParagraphRangeOnce() throws Exception {
		String record = "{\"xiangMuId\":\"x-" + RUN + "\",\"wenJianId\":\"w1\",\"suyuanNr\":\"营业收入\",\"suyuanNrBm\":\"b1\","
				+ "\"duanLuoIdQs\":\"3\",\"duanLuoIdJz\":\"5\"}";
		// The same paragraph range is posted twice.
		for (int i = 0; i < 2; i++) {
			mockMvc.perform(get("/extracting/saveYuanWenDuanLuoXinxi").param("yuanWenDuanLuoXinXi", record))
					.andExpect(content().string("200"));
		}
		// The range 3 to 5 is stored once for the project.
		assertEquals(1, count("SELECT COUNT(*) FROM yuanwen_duanluo WHERE xiangmuId = ? AND duanLuoIdQs = '3' AND duanLuoIdJz = '5'", "x-" + RUN));
	}

	@Test
	public void apiDescriptionListsTheEndpoints() throws Exception {
		// The generated API description must list both the extraction endpoint and /relation.
		mockMvc.perform(get("/v2/api-docs"))
				.andExpect(jsonPath("$.paths", Matchers.hasKey("/extracting/parsingStatements")))
				.andExpect(jsonPath("$.paths", Matchers.hasKey("/relation")));
	}
}
