/*
 * Returns the money report of the logged-in merchant, found by the merchant id of the LoginUser
 * that TokenService resolves for the request.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 账户报表统计 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/merchant/report")
public class PayMerchantMoneyReportController extends BaseController {

    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    @Autowired
    private TokenService tokenService;


    @GetMapping("/getInfo")
    public R getInfo() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        // The method takes no parameters, so the id always comes from the session. The report is
        // returned as the response data exactly as the service gives it.
        return R.success(merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId));

    }

}
