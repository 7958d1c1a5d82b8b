/*
 * Checks a merchant login in four stages and returns a session token: the captcha kept in Redis
 * under the request's uuid, the name and password through Spring Security's AuthenticationManager,
 * the merchant's optional IP allow list, and then a login-time update. Each failed stage records
 * an Error login entry through AsyncManager and throws CustomException with the same reason, so no
 * later stage runs. Only a full pass records Success and returns TokenService.createToken for the
 * LoginUser.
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
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * 登录校验方法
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
    private IPayMerchantService merchantService;



    /**
     * 登录验证
     *
     * @param merchantName 用户名
     * @param password 密码
     * @param code 验证码
     * @param uuid 唯一标识
     * @return 结果
     */
    public String login(String merchantName, String password, String code, String uuid)
    {
        // 验证码校验
        String verifyKey = "captcha_codes:" + uuid;
        // The captcha is removed right after it is read, before any comparison, so each uuid can
        // be tried only once. A wrong code still uses it up, and the client must fetch a new one.
        String captcha = redisCache.getCacheObject(verifyKey);
        redisCache.deleteObject(verifyKey);
        if (captcha == null)
        {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Error", "验证码过期"));
            throw new CustomException("验证码过期");
        }
        // Case is ignored, so a stored code "aB3d" accepts "AB3D".
        if (!code.equalsIgnoreCase(captcha))
        {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Error", "验证码错误"));
            throw new CustomException("验证码错误");
        }
        // 用户验证
        Authentication authentication = null;
        try
        {
            authentication = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(merchantName, password));
        }
        catch (Exception e)
        {
            // Only BadCredentialsException becomes the generic account-or-password message. Any
            // other failure, such as the exception raised for a disabled merchant in
            // UserDetailsServiceImpl, is logged and rethrown with its own message.
            if (e instanceof BadCredentialsException)
            {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Error", "账号或密码错误"));
                throw new CustomException("账号或密码错误");
            }
            else
            {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Error", e.getMessage()));
                throw new CustomException(e.getMessage());
            }
        }

        // This one address is used both for the allow-list check and as the login IP saved below.
        String ip = IpUtils.getIpAddr(ServletUtils.getRequest()); // 登陆者IP

        // 验证商户登陆IP是否允许:
        LoginUser loginUser = (LoginUser)authentication.getPrincipal();
        PayMerchant merchant = loginUser.getMerchant();
        if(StringUtils.isNotEmpty(merchant.getAllowIps())) {
            if(!IpUtils.checkIpInIps(ip,merchant.getAllowIps().split(","))) {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Error", "登陆IP错误"));
                throw new CustomException("登陆IP错误!");
            }
        }

        // A fresh object holding only the id, login IP and time goes to updateById, so the
        // merchant loaded for authentication, with its password, is not written back.
        PayMerchant loginMch = new PayMerchant();
        loginMch.setMerchantId(merchant.getMerchantId());
        loginMch.setLoginIp(ip);
        loginMch.setLoginTime(DateUtils.getNowDate());
        merchantService.updateById(loginMch);

        AsyncManager.me().execute(AsyncFactory.recordLogininfor(merchantName, "Success", "登陆成功"));
        return tokenService.createToken(loginUser);
    }



}
