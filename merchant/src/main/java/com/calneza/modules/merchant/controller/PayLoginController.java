/*
 * Exposes two endpoints. login hands the posted name, password, captcha code and uuid to
 * SysLoginService and returns the resulting token under the key "token". getInfo returns the
 * current merchant from the request's LoginUser with its googleKey and secret cleared.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.security.LoginBody;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.SysLoginService;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.merchant.domain.PayMerchant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayLoginController extends BaseController {

    @Autowired
    private SysLoginService loginService;

    @Autowired
    private TokenService tokenService;


    /**
     * 登录方法
     *
     * @param loginBody 登录信息
     * @return 结果
     */
    @PostMapping("/login")
    public R login(@RequestBody LoginBody loginBody) {
        R ajax = R.success();
        // 生成令牌
        String token = loginService.login(loginBody.getUsername(), loginBody.getPassword(), loginBody.getCode(),
                loginBody.getUuid());
        ajax.put("token", token);
        return ajax;
    }


    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @GetMapping("getInfo")
    public R getInfo() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        PayMerchant merchant = loginUser.getMerchant();
        // Both fields are nulled before the merchant goes into the response, so neither value is
        // sent to the client.
        merchant.setGoogleKey(null);
        merchant.setSecret(null);

        R ajax = R.success();
        ajax.put("merchant", merchant);
        return ajax;
    }

}
