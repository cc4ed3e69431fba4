/*
 * Returns the text after the last dot of a path, lower-cased, so x.XLS gives xls and a path
 * without any dot gives an empty string.
 */
package extracting.provider.utils.excel;

/**
 * excel工具类
 */
public class Util {

    /**
     * 获得文件后缀名（小写），没有后缀时返回空字符串
     */
    public static String getPostfix(String path) {
        int dot = path.lastIndexOf(".");
        if (dot < 0) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase();
    }
}
