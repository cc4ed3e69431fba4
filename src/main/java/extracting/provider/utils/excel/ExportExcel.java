/*
 * Writes a list of indicators into a new xlsx workbook with a single sheet: a title row first,
 * then one row per indicator. The cells of each row are filled from the list of strings that
 * JsonUtil.beanToList returns.
 */
package extracting.provider.utils.excel;

import extracting.provider.model.Indicators;
import extracting.provider.utils.common.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 导出指标到excel（xlsx）
 */
public class ExportExcel {

    /**
     * 第一行为标题，其后每个指标一行
     */
    public void exportExcel(String sheetName, List<Indicators> indicatorsList, String path) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(sheetName);
            // Row 0 takes its strings from beanToList called with null instead of an indicator, so
            // the title row is built by the same call that builds the value rows.
            writeRow(sheet.createRow(0), JsonUtil.beanToList(null));
            for (int i = 0; i < indicatorsList.size(); i++) {
                // Indicator i goes to row i + 1, so three indicators give a last row number of 3,
                // and an empty list leaves only the title row.
                writeRow(sheet.createRow(i + 1), JsonUtil.beanToList(indicatorsList.get(i)));
            }
            File dir = new File(path).getAbsoluteFile().getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The directory is created first if missing, and any existing file at path is
            // overwritten.
            try (OutputStream out = new FileOutputStream(path)) {
                workbook.write(out);
            }
        }
    }

    /**
     * Cell i holds value i, and every cell is written as a string.
     */
    private void writeRow(Row row, List<String> values) {
        for (int i = 0; i < values.size(); i++) {
            row.createCell(i).setCellValue(values.get(i));
        }
    }
}
