/*
 * Serves supplier login and the profile lookup. login passes the posted username, password, code
 * and uuid to the login service and returns the token it produces. getInfo resolves the logged-in
 * user for the current request through the token service and returns its supplier with the key
 * fields cleared. The two endpoints share only the injected services, and getInfo relies on a
 * token that an earlier login issued.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.security.LoginBody;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.SysLoginService;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.supplier.domain.PaySupplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户后台
 *
 */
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
        // The client reads the token from the "token" entry of the success body.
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
        PaySupplier supplier = loginUser.getSupplier();
        // The Google key and the secret are set to null before the supplier is put in the
        // response, so neither value is returned to the client.
        supplier.setGoogleKey(null);
        supplier.setSecret(null);
        R ajax = R.success();
        ajax.put("supplier", supplier);
        return ajax;
    }
}
