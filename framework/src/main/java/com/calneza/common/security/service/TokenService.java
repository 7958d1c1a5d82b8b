/*
 * Keeps login sessions in redis. createToken makes a random UUID and stores the LoginUser under
 * the prefixed key with an expireTime-minute TTL. getLoginUser reads the user back using the token
 * from the Authorization header, while refreshToken and setLoginUser push the expiry forward. Each
 * call goes to redis directly; nothing is cached locally.
 */
package com.calneza.common.security.service;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.calneza.common.redis.RedisCache;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.StringUtils;

/**
 * token验证处理
 * 令牌是随机 uuid，登录用户以 login_tokens:令牌 为键存在 redis 中，expireTime 分钟内没有使用即失效；
 * 客户端在请求头 Authorization 中带回令牌（可带 "Bearer " 前缀）
 */
@Component
public class TokenService
{
    /** 令牌缓存键前缀 */
    public static final String LOGIN_TOKEN_KEY = "login_tokens:";

    /** 令牌前缀 */
    public static final String TOKEN_PREFIX = "Bearer ";

    /** 令牌所在的请求头 */
    public static final String HEADER = "Authorization";

    /** 令牌有效期（分钟，默认30分钟） */
    @Value("${token.expireTime:30}")
    private int expireTime;

    @Autowired
    private RedisCache redisCache;

    /**
     * 获取用户身份信息
     *
     * @param request 请求
     * @return 用户信息，没有令牌或令牌已失效时为 null
     */
    public LoginUser getLoginUser(HttpServletRequest request)
    {
        // A header without the "Bearer " prefix is used whole as the token.
        String token = getToken(request);
        if (StringUtils.isEmpty(token))
        {
            return null;
        }
        // An expired or unknown key yields null, the same as having no token.
        return redisCache.getCacheObject(getTokenKey(token));
    }

    /**
     * 设置用户身份信息（登录用户改动后写回缓存，有效期重新计算）
     */
    public void setLoginUser(LoginUser loginUser)
    {
        // Does nothing for a null user or one without a token, so createToken has to assign the
        // token first.
        if (StringUtils.isNotNull(loginUser) && StringUtils.isNotEmpty(loginUser.getToken()))
        {
            redisCache.setCacheObject(getTokenKey(loginUser.getToken()), loginUser, expireTime, TimeUnit.MINUTES);
        }
    }

    /**
     * 创建令牌
     *
     * @param loginUser 用户信息
     * @return 令牌
     */
    public String createToken(LoginUser loginUser)
    {
        // A random 36-character UUID string; it is the whole session key.
        String token = UUID.randomUUID().toString();
        loginUser.setToken(token);
        setLoginUser(loginUser);
        return token;
    }

    /**
     * 刷新令牌有效期（每次带令牌访问时调用）
     *
     * @param loginUser 登录信息
     */
    public void refreshToken(LoginUser loginUser)
    {
        // Only resets the TTL; the stored LoginUser is not rewritten, and a key that has already
        // expired is not brought back.
        redisCache.redisTemplate.expire(getTokenKey(loginUser.getToken()), expireTime, TimeUnit.MINUTES);
    }

    /**
     * 获取请求token
     */
    private String getToken(HttpServletRequest request)
    {
        String token = request.getHeader(HEADER);
        // The prefix match is case-sensitive, so "bearer abc" is kept as is; "Bearer abc" becomes
        // "abc" and is looked up as "login_tokens:abc".
        if (StringUtils.isNotEmpty(token) && token.startsWith(TOKEN_PREFIX))
        {
            token = token.substring(TOKEN_PREFIX.length());
        }
        return token;
    }

    private String getTokenKey(String token)
    {
        return LOGIN_TOKEN_KEY + token;
    }
}
