package extracting.provider.utils.common;

/**
 * 常量类
 *
 */
class Constant {
    //DB地址
    public static final String URL = System.getProperty("jdbc.url", "jdbc:sqlserver://db.example; DatabaseName=XBRL_TEMP");
    //用户名
    public static final String USERNAME = System.getProperty("jdbc.username", "db_user");
    //密码
    public static final String PASSWORD = System.getProperty("jdbc.password", "<PASSWORD>");
}
