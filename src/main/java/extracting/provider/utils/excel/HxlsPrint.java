/*
 * Prints the first sheet of an xls workbook row by row. The first row it meets supplies the
 * titles, each mapped through titleMap when it has an entry, and every later row is printed as
 * title:value pairs separated by spaces.
 */
package extracting.provider.utils.excel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 读取 office 2003 excel（xls），第一行为标题，逐行打印每个单元格及其标题
 */
public class HxlsPrint {
    private String path;

    public HxlsPrint(String path) {
        this.path = path;
    }

    /**
     * 标题在titleMap中有对应时使用映射后的名称
     */
    public void parseXls(String path, Map<String, String> titleMap) throws IOException {
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = new FileInputStream(path);
                HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            List<String> titles = new ArrayList<String>();
            for (Row row : sheet) {
                // Titles come from the first row the iteration yields. A row with no cells leaves
                // the list empty, so the next row is then taken as the titles instead.
                if (titles.isEmpty()) {
                    // getLastCellNum is one past the last cell index and -1 for an empty row, in
                    // which case the loop does not run; a missing cell formats as an empty string.
                    for (int i = 0; i < row.getLastCellNum(); i++) {
                        String title = formatter.formatCellValue(row.getCell(i));
                        titles.add(titleMap.containsKey(title) ? titleMap.get(title) : title);
                    }
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    // A cell to the right of the last title gets an empty title and prints as
                    // :value.
                    String title = i < titles.size() ? titles.get(i) : "";
                    sb.append(title).append(":").append(formatter.formatCellValue(row.getCell(i))).append(" ");
                }
                // With titleMap mapping 姓名 to info.name, the row 张三, 30 prints as info.name:张三
                // 年龄:30; trim drops the trailing space.
                System.out.println(sb.toString().trim());
            }
        }
    }
}
