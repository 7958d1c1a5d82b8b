/*
 * Returns the withdrawal configuration for the merchant bound to the current login token; the
 * merchant id is never read from the request.
 */
package com.calneza.modules.withdraw.controller;

import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.withdraw.service.IPayWithdrawConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/withdrawConfig")
public class PayWithdrawConfigController extends BaseController {
    @Autowired
    private IPayWithdrawConfigService withdrawConfigService;
    @Autowired
    private TokenService tokenService;

    /**
     * 查询商户提现配置
     */
    @GetMapping("/getInfo")
    public R getInfo() {
        // The token's login user must carry a merchant, since getMerchant() is dereferenced
        // without a check.
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        return R.success(withdrawConfigService.getWithdrawConfig(merchantId));
    }

}
