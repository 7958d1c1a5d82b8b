/*
 * Drives the running application over HTTP for integration tests. captcha() fetches /captchaImage
 * and reads the matching text back from Redis. login() submits that text with credentials and
 * keeps the returned token, and later calls through exchange() send the token as a Bearer header.
 * The static helpers assert on the R-shaped JSON maps the endpoints return and poll the database
 * for rows written asynchronously. An instance holds one token, so each user needs a separate
 * instance.
 */
package com.calneza.framework;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 三个后台（商户、供应商、管理）的接口测试共用：取验证码、登录、带令牌调用接口
 * 验证码从 redis 的 captcha_codes:uuid 读回（值是 fastjson 写的 JSON 字符串，如 "3e9e"）
 */
public class PortalTestSupport
{
    private final TestRestTemplate rest;

    private final StringRedisTemplate redis;

    /** 当前令牌，login 成功后设置，之后每次调用都带上 */
    private String token;

    public PortalTestSupport(TestRestTemplate rest, StringRedisTemplate redis)
    {
        this.rest = rest;
        this.redis = redis;
    }

    /**
     * 取一个验证码
     *
     * @return { uuid, 验证码 }
     */
    public String[] captcha()
    {
        // The current token, if any, is sent too; /captchaImage is open to anonymous callers
        // either way.
        String uuid = (String) call(HttpMethod.GET, "/captchaImage", null).get("uuid");
        String raw = redis.opsForValue().get("captcha_codes:" + uuid);
        // The stored value is a JSON string literal, so JSON.parse strips the quotes; a missing or
        // expired key yields null.
        return new String[] { uuid, raw == null ? null : (String) JSON.parse(raw) };
    }

    /**
     * 按给定验证码登录（不带令牌），返回整个应答，用于测试登录被拒
     */
    public Map<String, Object> login(String username, String password, String code, String uuid)
    {
        Map<String, Object> body = new HashMap<>();
        body.put("username", username);
        body.put("password", password);
        body.put("code", code);
        body.put("uuid", uuid);
        // Unlike exchange(), this sends no Authorization header, so the login is made as an
        // anonymous caller.
        return rest.exchange("/login", HttpMethod.POST, new HttpEntity<>(body), Map.class).getBody();
    }

    /**
     * 取验证码并登录，记下并返回令牌；登录失败时抛 AssertionError（带应答）
     */
    public String login(String username, String password)
    {
        String[] captcha = captcha();
        // captcha[1] is the code and captcha[0] the uuid, matching the argument order of the
        // overload above.
        Map<String, Object> r = login(username, password, captcha[1], captcha[0]);
        // A refused login still returns a body, just without a token, so the whole reply goes into
        // the error for diagnosis.
        if (r == null || r.get("token") == null)
        {
            throw new AssertionError("登录失败：" + r);
        }
        token = (String) r.get("token");
        return token;
    }

    /**
     * 断言应答成功（code 200），返回应答本身
     */
    public static Map<String, Object> ok(Map<String, Object> r)
    {
        // 200 is boxed to Integer and compared with the parsed value, so the JSON code has to
        // arrive as an Integer. The supplier prints the full reply only when the check fails.
        assertEquals(200, r.get("code"), () -> String.valueOf(r));
        return r;
    }

    /**
     * 断言应答被拒（code 500），消息为 msg
     */
    public static void refused(Map<String, Object> r, String msg)
    {
        // Both the code and the exact message text have to match.
        assertEquals(500, r.get("code"), () -> String.valueOf(r));
        assertEquals(msg, r.get("msg"));
    }

    /**
     * 断言应答成功，返回其中的 data（类型由调用处决定）
     */
    @SuppressWarnings("unchecked")
    public static <T> T data(Map<String, Object> r)
    {
        // The cast is unchecked, so a wrong target type fails where the caller uses the value, not
        // here.
        return (T) ok(r).get("data");
    }

    /**
     * 断言应答成功，返回分页列表的 rows
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Map<String, Object> r)
    {
        return (List<Map<String, Object>>) ok(r).get("rows");
    }

    /**
     * 日志（登录日志、操作日志）是异步写的：最多等 5 秒，直到 countSql 查出的行数大于 0
     */
    public static void assertEventually(JdbcTemplate jdbc, String countSql, Object... args) throws InterruptedException
    {
        // Polls up to 50 times, 100 ms apart, about 5 seconds in all. The loop stops as soon as
        // the count is non-zero, and the final query decides the outcome.
        for (int i = 0; i < 50 && jdbc.queryForObject(countSql, Integer.class, args) == 0; i++)
        {
            Thread.sleep(100);
        }
        assertTrue(jdbc.queryForObject(countSql, Integer.class, args) > 0, () -> countSql + " " + Arrays.asList(args));
    }

    /**
     * 登录日志是异步写的：稍等片刻直到出现该用户、状态、消息的一行
     */
    public static void assertLoginLogged(JdbcTemplate jdbc, String user, String status, String msg) throws InterruptedException
    {
        // All three columns must match exactly, e.g. status "1" together with the refusal message.
        assertEventually(jdbc, "select count(*) from sys_logininfor where user_name = ? and status = ? and msg = ?", user, status, msg);
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public Map<String, Object> get(String url)
    {
        return call(HttpMethod.GET, url, null);
    }

    public Map<String, Object> post(String url, Object body)
    {
        return call(HttpMethod.POST, url, body);
    }

    public Map<String, Object> put(String url, Object body)
    {
        return call(HttpMethod.PUT, url, body);
    }

    public Map<String, Object> delete(String url)
    {
        return call(HttpMethod.DELETE, url, null);
    }

    /**
     * 带令牌（有的话）调用接口，返回 JSON 应答
     */
    public Map<String, Object> call(HttpMethod method, String url, Object body)
    {
        // Read as a raw Map, so JSON numbers, strings, lists and objects arrive as the generic
        // types Jackson picks.
        return exchange(method, url, body, Map.class);
    }

    /**
     * 带令牌（有的话）调用接口，应答体按给定类型读取（如下载文件用 byte[].class）
     */
    public <T> T exchange(HttpMethod method, String url, Object body, Class<T> type)
    {
        HttpHeaders headers = new HttpHeaders();
        if (token != null)
        {
            // Added only when a token is set, so a fresh instance calls as an anonymous client.
            headers.set("Authorization", "Bearer " + token);
        }
        // TestRestTemplate returns the body for any HTTP status instead of throwing, which suits
        // replies that carry their own code.
        return rest.exchange(url, method, new HttpEntity<>(body, headers), type).getBody();
    }
}
