/*
 * Runs the command-line Excel tools, through their main methods or directly, and checks what they
 * store in excel_indicators or print. write builds each workbook on the fly, and the cell texts
 * carry RUN so the queries only see this run's rows.
 */
package extracting.provider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import extracting.provider.ServiceTestSupport;
import extracting.provider.utils.common.JdbcConnect;
import extracting.provider.utils.excel.ReadExcel;
import extracting.provider.utils.excel.ReadExcel1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

/**
 * The command-line Excel tools, on the database the service uses.
 */
public class ExcelToolsTest extends ServiceTestSupport {
	@Autowired
	private Environment environment;

	@Before
	public void pointTheToolsAtTheDatabase() {
		// Before each test the service's datasource settings are copied into jdbc.* system
		// properties, where the tools run in this JVM can read them.
		System.setProperty("jdbc.url", environment.getProperty("spring.datasource.url"));
		System.setProperty("jdbc.username", environment.getProperty("spring.datasource.username"));
		System.setProperty("jdbc.password", environment.getProperty("spring.datasource.password"));
	}

	/**
	 * Writes one string cell per value into a new sheet named sheet1, row by row, then saves and
	 * closes the workbook.
	 */
	private static void write(Workbook workbook, String path, String[]... rows) throws Exception {
		Sheet sheet = workbook.createSheet("sheet1");
		for (int i = 0; i < rows.length; i++) {
			Row row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				row.createCell(j).setCellValue(rows[i][j]);
			}
		}
		try (OutputStream out = new FileOutputStream(path)) {
			workbook.write(out);
		}
		workbook.close();
	}

	@Test
	public void readExcelMainStoresTheAmountsAndPercentagesOfEachCell() throws Exception {
		String amounts = RUN + "：2015年至2017年，营业收入分别为100.50万元、200.25万元和300.75万元";
		String percents = RUN + "：毛利率分别为35.20%和36.10%";
		String oneYear = RUN + "：2017年营业收入为100.50万元，毛利率为35.20%";
		// ReadExcel.main gets no arguments, so the workbook is written to this fixed path and
		// removed in finally.
		File file = new File("D:\\test\\test.xlsx");
		write(new XSSFWorkbook(), file.getPath(), new String[] { amounts }, new String[] { percents }, new String[] { oneYear });
		try {
			ReadExcel.main(null);
		} finally {
			file.delete();
		}
		// the last year of a range is not counted, and with more values than years all take the first year
		// an amount is not taken as a percentage too
		assertEquals(Arrays.asList("2015年 金额 100.50万元", "2015年 金额 200.25万元", "2015年 金额 300.75万元"), jdbcTemplate.queryForList(
				"SELECT CONCAT_WS(' ', time, type, value) FROM excel_indicators WHERE name = ? AND text = name ORDER BY id",
				String.class, amounts));
		// The percentage sentence names no year, so time is an empty string and each line starts
		// with a space.
		assertEquals(Arrays.asList(" 百分比 35.20%", " 百分比 36.10%"), jdbcTemplate.queryForList(
				"SELECT CONCAT_WS(' ', time, type, value) FROM excel_indicators WHERE name = ? ORDER BY id", String.class, percents));
		// as many values as years: each takes its own year
		assertEquals(Arrays.asList("2017年 金额 100.50万元", "2017年 百分比 35.20%"), jdbcTemplate.queryForList(
				"SELECT CONCAT_WS(' ', time, type, value) FROM excel_indicators WHERE name = ? ORDER BY id", String.class, oneYear));
	}

	@Test
	public void jdbcConnectMainWritesTheSampleRow() {
		// Counting before and after allows for rows that earlier runs left behind, and one call
		// must add exactly one row.
		int before = count("SELECT COUNT(*) FROM excel_indicators WHERE name = '测试' AND time = '2017'");
		JdbcConnect.main(null);
		assertEquals(before + 1, count("SELECT COUNT(*) FROM excel_indicators WHERE name = '测试' AND time = '2017'"));
	}

	@Test
	public void readExcel1ReportsCellsSeenBeforeAndPrintsXlsRows() throws Exception {
		File xlsx = File.createTempFile("cells", ".xlsx");
		// The upper-case .XLS suffix still has to reach the xls printing checked below.
		File xls = File.createTempFile("people", ".XLS");
		try {
			// b appears in both rows of the xlsx sheet, while a appears only once.
			write(new XSSFWorkbook(), xlsx.getPath(), new String[] { "a" + RUN, "b" + RUN }, new String[] { "b" + RUN });
			write(new HSSFWorkbook(), xls.getPath(), new String[] { "姓名", "年龄" }, new String[] { "张三", "30" });
			// printed captures standard output while both files are read; checked exceptions are
			// wrapped because a Runnable cannot throw them.
			String out = ServiceTestSupport.printed(() -> {
				try {
					new ReadExcel1().readExcel(xlsx.getPath());
					new ReadExcel1().readExcel(xls.getPath());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			// Only the repeated cell text may be reported as seen before.
			assertTrue(out, out.contains("已解析过b" + RUN));
			assertTrue(out, !out.contains("已解析过a" + RUN));
			// the title 姓名 is mapped through the title map
			assertTrue(out, out.contains("info.name:张三 年龄:30"));
		} finally {
			xlsx.delete();
			xls.delete();
		}
	}
}
