/*
 * Logs a supplier in by checking the one-time captcha stored in Redis, authenticating name and
 * password through Spring Security, applying the supplier's optional IP allow-list, recording the
 * login IP and time, and issuing a token. Each failing step queues an asynchronous login-log entry
 * before throwing CustomException, and success is logged the same way.
 */
package com.calneza.common.security.service;

import com.calneza.common.exception.CustomException;
import com.calneza.common.manager.AsyncManager;
import com.calneza.common.manager.factory.AsyncFactory;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.security.LoginUser;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierService;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * <b>登录校验方法</b>
 */
@Component
public class SysLoginService {

    @Autowired
    private TokenService tokenService;

    @Resource
    private AuthenticationManager authenticationManager;

    @Autowired
    private RedisCache redisCache;

    @Autowired
    private IPaySupplierService supplierService;

    /**
     * 登录验证
     *
     * @param supplierName 用户名
     * @param password 密码
     * @param code 验证码
     * @param uuid 唯一标识
     * @return 结果
     */
    public String login(String supplierName, String password, String code, String uuid) {
        // 验证码校验
        String verifyKey = "captcha_codes:" + uuid;
        String captcha = redisCache.getCacheObject(verifyKey);
        // The captcha is deleted right after reading and before any check, so each uuid can be
        // tried only once, even when the code is wrong.
        redisCache.deleteObject(verifyKey);
        if (captcha == null) {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Error", "验证码过期"));
            throw new CustomException("验证码过期");
        }
        // Case is ignored, so a code typed as abcd matches a stored ABCD; a null code throws
        // NullPointerException here.
        if (!code.equalsIgnoreCase(captcha)) {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Error", "验证码错误"));
            throw new CustomException("验证码错误");
        }

        Authentication authentication = null;
        try {
            UsernamePasswordAuthenticationToken token = new UsernamePasswordAuthenticationToken(supplierName, password);
            authentication = authenticationManager.authenticate(token);
        }
        catch (Exception e) {
            // Wrong credentials get a fixed message; any other failure passes its own message to
            // both the log and the caller.
            if (e instanceof BadCredentialsException) {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Error", "账号或密码错误"));
                throw new CustomException("账号或密码错误");
            }
            else {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Error", e.getMessage()));
                throw new CustomException(e.getMessage());
            }
        }
        // The client IP is read once and used both for the allow-list check and as the stored
        // login IP.
        String ip = IpUtils.getIpAddr(ServletUtils.getRequest());
        // 登陆成功，生成令牌
        LoginUser loginUser = (LoginUser) authentication.getPrincipal();
        PaySupplier supplier = loginUser.getSupplier();
        // An empty allowIps means no restriction; otherwise it is split on commas, and the request
        // IP must match one of the entries.
        if (StringUtils.isNotEmpty(supplier.getAllowIps()) &&
            !IpUtils.checkIpInIps(ip, supplier.getAllowIps().split(","))){
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Error", "登陆IP错误"));
            throw new CustomException("登陆IP错误!");
        }
        // 更新登陆信息
        PaySupplier loginSup = new PaySupplier();
        loginSup.setSupplierId(supplier.getSupplierId());
        loginSup.setLoginIp(ip);
        loginSup.setLoginTime(DateUtils.getNowDate());
        supplierService.updateById(loginSup);
        AsyncManager.me().execute(AsyncFactory.recordLogininfor(supplierName, "Success", "登陆成功"));
        return tokenService.createToken(loginUser);
    }
}
