/*
 * Posts a JSON text to a URL over a single HttpURLConnection and returns the reply body decoded as
 * UTF-8.
 */
package extracting.provider.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

/**
 * http请求工具类
 */
public class HttpUtil {

    /**
     * 以UTF-8发送json请求体，返回响应文本；连接失败或响应码不是2xx时抛出IOException
     */
    public static String sendHttpPost(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // The body must be written and its stream closed before getInputStream, which sends
            // the request and reads the status; a null body fails here with a
            // NullPointerException.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an error status getInputStream throws IOException, so no error body is ever
            // returned to the caller.
            try (InputStream in = connection.getInputStream()) {
                return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
            }
        } finally {
            // disconnect runs in finally, so the connection is released also when writing or
            // reading fails.
            connection.disconnect();
        }
    }
}
