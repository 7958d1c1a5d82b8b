/*
 * Sends GET, form POST and JSON POST requests over HttpURLConnection, all through one private send
 * method that sets timeouts, writes an optional UTF-8 body and reads the whole response as UTF-8
 * text. Any IOException, including connect or read timeouts and the exception getInputStream
 * throws for a status of 400 or above, is logged and turned into an empty string, so callers see a
 * failure and an empty response body the same way. getUrlParamsByMap builds the encoded name=value
 * string that sendPost and sendGet take.
 */
package com.calneza.common.utils.http;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通用http发送方法
 * 请求失败（连不上、超时、非 2xx 响应）时记录日志并返回空字符串
 */
public class HttpUtils
{
    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /** 连接超时（毫秒） */
    private static final int CONNECT_TIMEOUT = 10000;

    /** 读取超时（毫秒） */
    private static final int READ_TIMEOUT = 30000;

    /**
     * 向指定 URL 发送GET方法的请求
     *
     * @param url 发送请求的 URL，参数已拼在其中
     * @return 响应内容
     */
    public static String sendGet(String url)
    {
        log.info("sendGet - {}", url);
        // A null body skips setDoOutput, so neither a request body nor a Content-Type header is
        // sent.
        return send("GET", url, null, null);
    }

    /**
     * 向指定 URL 发送POST方法的表单请求
     *
     * @param url 发送请求的 URL
     * @param param 请求参数，形式为 name1=value1&amp;name2=value2
     * @return 响应内容
     */
    public static String sendPost(String url, String param)
    {
        log.info("sendPost - {}", url);
        return send("POST", url, param, "application/x-www-form-urlencoded;charset=UTF-8");
    }

    /**
     * 向指定 URL 发送POST方法的 JSON 请求
     *
     * @param url 发送请求的 URL
     * @param json 请求体
     * @return 响应内容
     */
    public static String sendPost(String url, JSONObject json)
    {
        log.info("sendPost - {}", url);
        // The JSON object is serialized before send runs, so only the resulting string and the
        // JSON content type reach the connection.
        return send("POST", url, json.toJSONString(), "application/json;charset=UTF-8");
    }

    /**
     * 把参数拼成 URL 查询串：name1=value1&amp;name2=value2，值按 UTF-8 做 URL 编码，null 值记为空
     *
     * @param map 参数
     * @return 查询串
     */
    public static String getUrlParamsByMap(Map<String, Object> map)
    {
        StringBuilder sb = new StringBuilder();
        // Entries follow the map's iteration order; for example {a=1, b=null, c=x y} gives
        // a=1&b=&c=x+y, since URLEncoder encodes a space as a plus sign.
        for (Map.Entry<String, Object> entry : map.entrySet())
        {
            // The separator goes before every entry except the first, so the result never starts
            // or ends with &.
            if (sb.length() > 0)
            {
                sb.append("&");
            }
            Object value = entry.getValue();
            sb.append(encode(entry.getKey())).append("=").append(value == null ? "" : encode(String.valueOf(value)));
        }
        return sb.toString();
    }

    /**
     * 发送请求；body 为 null 时不带请求体（GET）
     */
    private static String send(String method, String url, String body, String contentType)
    {
        HttpURLConnection conn = null;
        try
        {
            // A malformed URL throws MalformedURLException, an IOException, so it too ends in the
            // catch and returns an empty string.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("accept", "*/*");
            if (body != null)
            {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // try-with-resources closes the body stream before the response is read.
                try (OutputStream out = conn.getOutputStream())
                {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or above makes getInputStream throw IOException, which lands in the
            // catch below and yields an empty string.
            return readBody(conn);
        }
        catch (IOException e)
        {
            log.error("调用HttpUtils " + method + " 异常, url=" + url, e);
            return "";
        }
        finally
        {
            // conn is null only when the URL or openConnection failed; otherwise disconnect runs
            // after success and failure alike.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException
    {
        // Reads in 4 KB chunks into memory until end of stream, so the whole body is buffered and
        // logged whatever its size.
        try (InputStream in = conn.getInputStream())
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1)
            {
                buffer.write(bytes, 0, len);
            }
            // Decoded as UTF-8 whatever charset the response headers declare.
            String result = buffer.toString(StandardCharsets.UTF_8.name());
            log.info("recv - {}", result);
            return result;
        }
    }

    private static String encode(String s)
    {
        try
        {
            return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
        }
        catch (UnsupportedEncodingException e)
        {
            // Every JVM must support UTF-8, so this only wraps a checked exception that cannot
            // occur.
            throw new IllegalStateException(e);
        }
    }
}
