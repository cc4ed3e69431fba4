/*
 * Reads one sheet of an xlsx file and hands each row, as a list of cell texts, to the subclass's
 * optRows in sheet order.
 */
package extracting.provider.utils.excel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取 office 2007 excel（xlsx），逐行交给子类处理
 */
public abstract class XxlsAbstract {

    /**
     * 读取第sheetId个sheet（从1开始），每一行的单元格文本交给optRows，空单元格为空字符串
     */
    public void processOneSheet(String path, int sheetId) throws Exception {
        DataFormatter formatter = new DataFormatter();
        // The package is opened read-only, and try closes the workbook even when optRows throws.
        try (XSSFWorkbook workbook = new XSSFWorkbook(OPCPackage.open(path, PackageAccess.READ))) {
            // sheetId counts from 1, so sheetId 1 reads sheet index 0, and optRows receives this
            // 0-based index.
            int sheetIndex = sheetId - 1;
            Sheet sheet = workbook.getSheetAt(sheetIndex);
            // Rows absent from the file are not visited, so curRow, the 0-based row number, can
            // skip values, and the lists of different rows can differ in length.
            for (Row row : sheet) {
                List<String> rowlist = new ArrayList<String>();
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    // A missing cell inside a row becomes an empty string, which keeps every later
                    // cell at its column index.
                    rowlist.add(formatter.formatCellValue(row.getCell(i)));
                }
                optRows(sheetIndex, row.getRowNum(), rowlist);
            }
        }
    }

    /**
     * 处理一行数据
     */
    public abstract void optRows(int sheetIndex, int curRow, List<String> rowlist) throws SQLException;
}
