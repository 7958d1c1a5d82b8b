/*
 * Checks a login attempt in stages and issues a token only when every stage passes: the captcha
 * stored in Redis, then the username and password through Spring Security's AuthenticationManager,
 * then the user's optional IP allow-list. Each failing stage queues an "Error" login log entry and
 * throws CustomException with the reason, so a later stage runs only after the earlier ones
 * succeed. On success it saves the login IP and time on the user row, logs "Success" and returns
 * the token built by TokenService.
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
import com.calneza.modules.system.domain.SysUser;
import com.calneza.modules.system.service.ISysUserService;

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
public class SysLoginService
{

    @Autowired
    private TokenService tokenService;

    @Resource
    private AuthenticationManager authenticationManager;

    @Autowired
    private RedisCache redisCache;

    @Autowired
    private ISysUserService userService;

    /**
     * 登录验证
     *
     * @param username 用户名
     * @param password 密码
     * @param code 验证码
     * @param uuid 唯一标识
     * @return 结果
     */
    public String login(String username, String password, String code, String uuid)
    {
        // 验证码校验
        String verifyKey = "captcha_codes:" + uuid;
        String captcha = redisCache.getCacheObject(verifyKey);
        // The captcha is removed right after it is read and before any check, so each captcha can
        // be tried once; after a wrong code the client needs a new one.
        redisCache.deleteObject(verifyKey);
        // Null covers an expired key as well as a uuid that was never issued or was already used.
        if (captcha == null)
        {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Error", "验证码过期"));
            throw new CustomException("验证码过期");
        }
        // Comparison ignores case, so input "ab3x" matches a stored "AB3X".
        if (!code.equalsIgnoreCase(captcha))
        {
            AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Error", "验证码错误"));
            throw new CustomException("验证码错误");
        }
        // 用户验证
        Authentication authentication = null;
        try
        {
            authentication = authenticationManager
                    .authenticate(new UsernamePasswordAuthenticationToken(username, password));
        }
        catch (Exception e)
        {
            // Bad credentials get a fixed message; any other authentication failure passes its own
            // message to both the log and the caller.
            if (e instanceof BadCredentialsException)
            {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Error", "账号或密码错误"));
                throw new CustomException("账号或密码错误");
            }
            else
            {
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Error", e.getMessage()));
                throw new CustomException(e.getMessage());
            }
        }
        String ip = IpUtils.getIpAddr(ServletUtils.getRequest());
        // The cast relies on the authentication provider having placed a LoginUser in the
        // principal.
        LoginUser loginUser = (LoginUser) authentication.getPrincipal();
        SysUser user = loginUser.getUser();
        if(StringUtils.isNotEmpty(user.getAllowIps())){
            if(!IpUtils.checkIpInIps(ip, user.getAllowIps().split(","))){
                AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Error", "登陆IP错误"));
                throw new CustomException("登陆IP错误!");
            }
        }
        // A fresh SysUser carrying only the id, IP and date is passed to updateById, so only those
        // columns are meant to change and the rest of the loaded user is not written back.
        SysUser loginUs = new SysUser();
        loginUs.setUserId(user.getUserId());
        loginUs.setLoginIp(ip);
        loginUs.setLoginDate(DateUtils.getNowDate());
        userService.updateById(loginUs);
        AsyncManager.me().execute(AsyncFactory.recordLogininfor(username, "Success", "登陆成功"));
        return tokenService.createToken(loginUser);
    }

}
