/*
 * Inserts one row into the excel_indicators table from a String map keyed name, time, type, value
 * and text. The caller owns the Connection: it passes it to printProducts as often as needed and
 * then to close, which is the order main follows with a sample row.
 */
package extracting.provider.utils.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class JdbcConnect {
    public void printProducts(Connection c, Map<String, String> map) throws SQLException {
        // try-with-resources closes the statement after the single insert even if the insert
        // fails, while the connection stays open for further calls; a key missing from the map
        // gives null from map.get, and that null is passed to setString.
        try (PreparedStatement ps = c.prepareStatement(
                "INSERT INTO excel_indicators (name, time, type, value, text) VALUES (?, ?, ?, ?, ?)")) {
            ps.setString(1, map.get("name"));
            ps.setString(2, map.get("time"));
            ps.setString(3, map.get("type"));
            ps.setString(4, map.get("value"));
            ps.setString(5, map.get("text"));
            ps.executeUpdate();
        }
    }

    public void close(Connection c) throws SQLException {
        c.close();

    }

    public static void main(String[] args) {
        try{
            Map<String, String> map = new HashMap<>();
            map.put("time" , "2017");
            map.put("type" , "2017");
            map.put("name" , "测试");
            map.put("value" , "");

            Connection c = DriverManager.getConnection(Constant.URL, Constant.USERNAME, Constant.PASSWORD);
           new JdbcConnect().printProducts(c ,map);
            new JdbcConnect().close(c);
        }catch(SQLException e1){
            e1.printStackTrace();
        }
    }

}
