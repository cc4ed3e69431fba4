/*
 * Reads an Excel file, choosing the parser by its postfix. For each row handed to optRows, it
 * scans every non-blank cell for years, amounts in 万元 and percentages, and inserts one
 * excel_indicators row per value through JdbcConnect. The row's first cell gives the name, and
 * each value is paired with a year by position when there are enough years. setFieldValue and
 * setJSONValue build nested JSONObjects from dotted keys using the static nameMap.
 */
package extracting.provider.utils.excel;

import extracting.provider.utils.common.JdbcConnect;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取excel，放入json数组
 */
public class ReadExcel extends XxlsAbstract {
    private JSONArray resumeList = null; // 简历JSONArray
    private Map<String, Integer> rowIndexMap;

    public static final String EMPTY = "";

    // JSONObject {key: cellValue}，从excel中取出的变量
    private static Map<String, String> nameMap = null;
    // map的key：excel中的标题，value：json的key
    private static Map<String, String> titleMap = null;
    static {
        // nameMap turns a leaf key into the name written into JSON and holds only the entry name,
        // so any other leaf key yields a null name; titleMap maps a sheet title to a dotted JSON
        // path and is handed to HxlsPrint for .xls files.
        nameMap = new HashMap<String, String>();
        // init nameMap
        nameMap.put("name", "name");

        // init titleMap
        titleMap = new HashMap<String, String>();
        titleMap.put("姓名","info.name");

    }

    /**
     * 读取excel
     *
     * @param filePath
     */
    public void readExcel(String filePath) throws IOException{
        // Any exception during parsing is caught and printed, so callers see no failure; a postfix
        // other than xls, xlsx or empty leaves the file unread.
        try {
            // 检查文件名
            if (filePath == null || "".equals(filePath)) {
                System.out.println("文件地址为空！");
            } else {
                // 获得文件后缀名
                String postfix = Util.getPostfix(filePath);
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
     * Opens the file with HSSFWorkbook for xls or XSSFWorkbook for xlsx and returns the last row
     * index of the first sheet, which POI counts from zero, so rows 0 to 9 give 9.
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
                workbook = new HSSFWorkbook(inp);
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
                // processOneSheet from XxlsAbstract runs on a new ReadExcel with sheet number 1;
                // the value returned afterwards is this instance's resumeList field.
                new ReadExcel().processOneSheet(path,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resumeList;
    }

    /**
     * Returns every non-overlapping whole match of regEx in text, from left to right; if nothing
     * matches, the list is empty, never null.
     */
    private List<String> matcherStr(String text, String regEx) {
        List<String> list=new ArrayList<>() ;
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(text);
        // 查找字符串中是否有匹配正则表达式的字符/字符串
        while (matcher.find()) {
            list.add(matcher.group(0));
        }
        return list;
    }

    /**
     * optRows takes its connection settings from this nested class, where each value comes from
     * the named system property, such as -Djdbc.url, and falls back to the default only when that
     * property is unset.
     */
    static class Constant {
        //DB地址
        public static final String URL = System.getProperty("jdbc.url", "jdbc:sqlserver://db.example; DatabaseName=XBRL_TEMP");
        //用户名
        public static final String USERNAME = System.getProperty("jdbc.username", "db_user");
        //密码
        public static final String PASSWORD = System.getProperty("jdbc.password", "<PASSWORD>");
    }

    @Override
    public void optRows(int sheetIndex, int curRow, List<String> rowlist) throws SQLException {
            // One connection serves every insert for this row and is closed after the cell loop.
            Connection c = DriverManager.getConnection(Constant.URL,Constant.USERNAME,Constant.PASSWORD);
        //读取文本信息并存入list
        for (int index = 0; index < rowlist.size(); index++) {
            if(StringUtils.isNotBlank(rowlist.get(index))){
                String text = rowlist.get(index);
                Map<String, String> map = new HashMap<String, String>();
                List<String> years = new ArrayList<String>();
                // 1.年 年度 报告期年 报告年末
                //范围：
                String regEx5= "(\\d{4,}|\\d{4}年)(至|到|-)(\\d{4,}|\\d{4}年)";
                List<String> time =  matcherStr(text, regEx5);
                if(time != null && time.size()>0){
                    String timestr = time.get(0);
                    String[] strs = timestr.split("至|到|-");
                    if(strs.length == 2){
                        //时间点的年份最后一年，不参与计算
                        int startYear = Integer.valueOf(strs[0].trim().replaceAll("年", ""));
                        int endYear = Integer.valueOf(strs[1].trim().replaceAll("年", ""));
                        for(int i=startYear;i<endYear;i++){
                            years.add(i+"年");
                        }
                    }
                }
                // 没有年份范围时，匹配单个时间点
                if(years == null || years.size()== 0){
                    // Longer forms such as 2017年1-6月, 2017年末 and 2017年度 come before the bare 2017年
                    // in the alternation, so a cell holding 2016年度 and 2017年度 yields those two
                    // whole strings in order.
                    String regEx3= "\\各报告期末|\\报告期各期|\\报告期各期末|\\报告期内各期|\\报告期各期末|\\各期末|\\d{4}年1-6月|\\d{4,} 年末|\\d{4}年末|\\d{4}年度|\\d{4,} 年|\\d{4}年";
                    years = matcherStr(text, regEx3);
                }
                // 一、公司的基本信息
                // 1. 公司名
                //list->map
                map.put("name",rowlist.get(0));
                // 2.年，如上所示
                // 3.类型
                String regEx1 = "[+,-]{0,1}([0-9]+|[0-9]{1,3}(,[0-9]{3})*)(.[0-9]{1,2})万元";
                // An amount is optionally signed digits, which may be grouped by commas, followed
                // by any one character and one or two digits before 万元, so 1,234.56万元 matches
                // whole; the name stored above always comes from the row's first cell, whichever
                // cell is being scanned.
                List<String> money = matcherStr(text, regEx1);
                // A percentage is 0 to 100 with a decimal part and a %, as in 12.5%; any number
                // with exactly two decimals, such as 3.45, also counts even without a %.
                String regEx2 = "(100|[1-9]\\d|\\d)(.\\d{1,2})%|(([1-9][0-9]*)\\.([0-9]{2}))|[0]\\.([0-9]{2})";
                // 金额去掉后再取百分比，金额中的小数不会再算作百分比
                List<String> percentList = matcherStr(text.replaceAll(regEx1, ""), regEx2);
                //对应value值
                if(money != null && money.size()>0 && years!=null && money.size()>years.size()){
                    //金额多
                    if(money.size() > 0&&years.size()>0){
                        // When there are more amounts than years, every amount gets the first
                        // year, or an empty time if no year was found; with 3 amounts and only
                        // 2017年, three rows all carry 2017年.
                        map.put("time" , years.get(0));
                    }else{
                        map.put("time" , "");
                    }

                    for(int j=0;j<money.size();j++){
                        map.put("type" , "金额");
                        map.put("value" , money.get(j));
                        map.put("text" , rowlist.get(index));

                        new JdbcConnect().printProducts(c, map);
                    }
                }
                // With years 2015年 and 2016年 and amounts a and b, the rows are (2015年, a) and
                // (2016年, b); any years beyond the number of amounts are left unused.
                if(money != null && money.size()>0 && years!=null && money.size()<=years.size()){
                    //时间多或一样多
                    for(int j=0;j<money.size();j++){
                        // Safe indexing because this branch needs no more amounts than years;
                        // amount j pairs with year j.
                        map.put("time" , years.get(j));
                        map.put("type" , "金额");
                        map.put("value" , money.get(j));
                        map.put("text" , rowlist.get(index));
                        new JdbcConnect().printProducts(c, map);
                    }
                }
                // Percentages follow the same two pairing rules as amounts and overwrite the time,
                // type and value that the amount inserts left in map.
                if(percentList != null && percentList.size()>0 && years!=null &&percentList.size()>years.size()){
                    //百分比多
                    if(percentList.size() > 0&&years.size()>0 ){
                        map.put("time" , years.get(0));
                    }else{
                        map.put("time" , "");
                    }

                    for(int j=0;j<percentList.size();j++){
                        map.put("type" , "百分比");
                        map.put("value" , percentList.get(j));
                        map.put("text" , rowlist.get(index));

                        new JdbcConnect().printProducts(c, map);
                    }
                }
                if(percentList != null && percentList.size()>0 && years!=null && percentList.size()<=years.size()){
                    //时间多或一样多
                    for(int j=0;j<percentList.size();j++){
                        map.put("time" , years.get(j));
                        map.put("type" , "百分比");
                        map.put("value" , percentList.get(j));
                        map.put("text" , rowlist.get(index));
                        new JdbcConnect().printProducts(c, map);
                    }
                }
            }


        }
        new JdbcConnect().close(c);

    }

        /**
         * 设置JSONObject的key value
         * @param key
         * @param cellValue
         * @param jsonObject
         * @return JSONObject
         */
    public JSONObject setFieldValue(String key, String cellValue, JSONObject jsonObject) {
        //过滤为空的数据
        if(cellValue==null || "".equals(cellValue.trim()) ){
            // A null or blank cell leaves jsonObject unchanged.
            return jsonObject;
        }
        //如果是手机号就把科学计数法转换成实际的数字
        if (cellValue.contains("E") && key.equals("info.mobile")) {
            // A mobile cell read as 1.38E10 becomes 13800000000 through BigDecimal.toPlainString.
            BigDecimal bd = new BigDecimal(cellValue);
            cellValue = bd.toPlainString();
        }
        if(key==null){
            return jsonObject;
        }else {
            try {
                // 教育经历和工作经历，映射成xxxList，比如eduList
                if (key.indexOf("[") > 0 && key.indexOf("[") < key.indexOf(".")) {
                    // A key such as edu[0].school, where [ comes before the first dot, targets the
                    // array stored under edu. otherName is the text between ] and the dot, which
                    // is empty in this example. The part after the dot is set on every element
                    // through setJSONValue; on first use the array starts with one empty object
                    // for it to fill.
                    String entityName = key.substring(0, key.indexOf("["));
                    String otherName = key.substring(key.indexOf("]") + 1, key.indexOf("."));
                    JSONArray finalName = (JSONArray) jsonObject.get(entityName);
                    // 解析第一行时finalName为空，new一个对象
                    if (finalName == null) {
                        finalName = new JSONArray();
                        JSONObject js = new JSONObject();
                        finalName.add(js);
                        jsonObject.accumulate(entityName, finalName);
                    }
                    JSONArray json = setJSONValue(key.substring(key.indexOf(".") + 1), cellValue, finalName, otherName);
                    // Removing the entity first means the following accumulate stores a single
                    // value rather than turning the key into an array holding both the old and the
                    // new value.
                    jsonObject.remove(entityName);
                    jsonObject.accumulate(entityName, json);// 这里重复放入同一个key，会把对应的多个value存入List中
                    // jsonarray映射成json对象
                } else if (key.contains(".")) {
                    // A key like info.name recurses with name on the object stored under info, so
                    // from an empty object and cell abc the result is {"info":{"name":"abc"}}.
                    String entityName = key.substring(0, key.indexOf("."));
                    JSONObject finalName = (JSONObject) jsonObject.get(entityName);
                    // 解析第一行时finalName为空，new一个对象
                    if (finalName == null) {
                        finalName = new JSONObject();
                        jsonObject.accumulate(entityName, finalName);
                    }
                    JSONObject json = setFieldValue(key.substring(key.indexOf(".") + 1), cellValue, finalName);
                    jsonObject.remove(entityName);
                    jsonObject.accumulate(entityName, json);// 这里重复放入同一个key，会把对应的多个value存入List中
                    // 基本信息：name,email,sex[info.name]
                } else {
                    // A plain key is written under its nameMap translation, after any value
                    // already stored under the plain key is removed.
                    Object object = jsonObject.get(key);
                    if (object != null) {
                        jsonObject.remove(key);
                    }
                    jsonObject.accumulate(nameMap.get(key), cellValue);// 这里key不重复
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public static void main(String[] args) {
        try {
            new ReadExcel().readExcel("D:\\test\\test.xlsx");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds cellValue under nameMap's translation of key to every object in jsonArray; because
     * json-lib's accumulate turns a repeated key into an array, two calls with the same key keep
     * both values.
     */
    public JSONArray setJSONValue(String key, String cellValue, JSONArray jsonArray, String otherName) {
        try {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                jsonObject.accumulate(nameMap.get(key), cellValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

}
