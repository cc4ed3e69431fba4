/*
 * Reader variant whose optRows gathers distinct cell texts into a static list and counts the rows
 * it receives, without writing to the database. readExcel dispatches on the postfix as the other
 * reader does, and setJSONValue fills array elements through the static nameMap.
 */
package extracting.provider.utils.excel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取excel，放入json数组
 */
public class ReadExcel1 extends XxlsAbstract {
    private JSONArray resumeList = null; // 简历JSONArray
    private Map<String, Integer> rowIndexMap;

    public static final String EMPTY = "";
    /**
     * 读取excel
     *
     * @param filePath
     */
    public void readExcel(String filePath) throws IOException{
        try {
            // 检查文件名
            if (filePath == null || "".equals(filePath)) {
                System.out.println("文件地址为空！");
            } else {
                // 获得文件后缀名
                String postfix = Util.getPostfix(filePath);
                // An xls postfix passes the static titleMap, which maps 姓名 to info.name, to
                // HxlsPrint.
                if ("".equals(postfix)) {
                    System.out.println(" : Not the Excel file!");
                } else if ("xls".equals(postfix)) {
                    //新建读xls文件
                    new HxlsPrint(filePath).parseXls(filePath,titleMap);
                } else if ("xlsx".equals(postfix)) {
                    // 对读取Xlsx文件内容时操作
                    resumeList = readXlsx1(filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the zero-based last row index of the first sheet, opening the file with HSSF for xls
     * or XSSF for xlsx.
     */
    private Integer getLastRowNum(String fileUrl, String postfix) {
        FileInputStream inp = null;
        try {
            inp = new FileInputStream(fileUrl);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Workbook workbook = null;
        // 根据版本选择创建Workbook的方式
        if ("xls".equals(postfix)) {
            try {
                workbook = (Workbook) new HSSFWorkbook(inp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if ("xlsx".equals(postfix)) {
            try {
                workbook = new XSSFWorkbook(inp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Sheet sheet = workbook.getSheetAt(0);
        return sheet.getLastRowNum();
    }
    /**
     * 读取 office 2007 excel
     */
    public JSONArray readXlsx1(String path) throws IOException {
        System.out.println("Processing..." + path);
        try {
            // The sheet is processed by a fresh ReadExcel1, so whatever it records is visible here
            // only through static fields such as list and count.
            new ReadExcel1().processOneSheet(path,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resumeList;
    }
    /**
     * Distinct cell texts in first-seen order, shared by every ReadExcel1 instance and kept for
     * the life of the class.
     */
    static List<String> list = new ArrayList<>();
    static Connection c ;

    @Override
    public void optRows(int sheetIndex, int curRow, List<String> rowlist) throws SQLException {
        //读取文本信息并存入list
        count++;
        for (int index = 0; index < rowlist.size(); index++) {
            // List.contains compares with equals and scans the whole list, so each cell costs time
            // linear in the texts already gathered; a row a, b, a adds a and b and reports a once
            // as already parsed.
            if (!list.contains(rowlist.get(index))) {
                list.add(rowlist.get(index));
            }else{
                System.out.println("已解析过"+rowlist.get(index));
            }
        }
    }
    /**
     * Declared after optRows, but as a static field it is initialised with the class before any
     * call.
     */
    static int count = 0;

    // JSONObject {key: cellValue}，从excel中取出的变量
    private static Map<String, String> nameMap = null;
    // map的key：excel中的标题，value：json的key
    private static Map<String, String> titleMap = null;
    /**
     * map的key：excel中的标题，value：json的key
     */
    static {
        // nameMap holds only name, and titleMap is read by readExcel for .xls files.
        nameMap = new HashMap<String, String>();
        // init nameMap
        nameMap.put("name", "name");

        // init titleMap
        titleMap = new HashMap<String, String>();
        titleMap.put("姓名","info.name");

    }

    /**
     * 设置JSONObject的key value
     */
    public JSONArray setJSONValue(String key, String cellValue, JSONArray jsonArray, String otherName) {

        try {
            // 这里只添加了一个JsonObject，如果要添加多个，要循环遍历jsonarray,
            // 比如set工作经历，就要看工作经历总共多少条
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // Only name is mapped in nameMap, so any other key gives each element a null name.
                jsonObject.accumulate(nameMap.get(key), cellValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

}
