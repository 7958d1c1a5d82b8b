/*
 * Returns one order's details for the logged-in merchant, matching the order id from the request
 * together with the merchant id taken from the login token.
 */
package com.calneza.modules.order.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.service.IPayOrderInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/orderInfo")
public class PayOrderInfoController extends BaseController {
    @Autowired
    private IPayOrderInfoService orderInfoService;
    @Autowired
    private TokenService tokenService;

    @GetMapping("/getInfo")
    public R getInfo(String orderId) {
        // The merchant id comes from the token, not the request, so a caller only reaches orders
        // stored under their own merchant.
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        QueryWrapper<PayOrderInfo> wrapper = new QueryWrapper<>();
        wrapper.eq("merchant_id",merchantId).eq("order_id",orderId);
        // getOne yields null when no row matches both conditions, and that null is passed to
        // R.success.
        PayOrderInfo payOrderInfo = orderInfoService.getOne(wrapper);
        return R.success(payOrderInfo);
    }
}
