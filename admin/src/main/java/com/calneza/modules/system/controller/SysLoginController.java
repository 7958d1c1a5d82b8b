/*
 * Exposes POST /login. It reads username, password, captcha code and uuid from the JSON body and
 * hands them to SysLoginService. It returns a success R with the issued token added under the key
 * "token".
 */
package com.calneza.modules.system.controller;

import com.calneza.common.security.LoginBody;
import com.calneza.common.security.service.SysLoginService;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 登录验证
 */
@RestController
public class SysLoginController extends BaseController
{
    @Autowired
    private SysLoginService loginService;

    /**
     * 登录方法
     *
     * @param loginBody 登录信息
     * @return 结果（令牌放在 token 中）
     */
    @PostMapping("/login")
    public R login(@RequestBody LoginBody loginBody)
    {
        R ajax = R.success();
        // 生成令牌
        String token = loginService.login(loginBody.getUsername(), loginBody.getPassword(), loginBody.getCode(),
                loginBody.getUuid());
        // Reached only when loginService.login returns normally; clients read the token from this
        // key of the body.
        ajax.put("token", token);
        return ajax;
    }
}
