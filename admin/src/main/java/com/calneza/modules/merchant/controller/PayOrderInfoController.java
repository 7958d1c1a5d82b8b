/*
 * Admin endpoints for order extra info: look it up by order id, and resend the merchant
 * notification for a paid order. notifyMch reloads the info record by its id. It then reads the
 * matching order to check its status before calling notifyOrder.
 */
package com.calneza.modules.merchant.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 支付订单附加
 */
@RestController
@RequestMapping("/merchant/orderInfo")
public class PayOrderInfoController extends BaseController
{

    @Autowired
    private IPayOrderInfoService orderInfoService;

    @Autowired
    private IPayOrderListService orderListService;

    /**
     * 获取订单详细信息
     */
    @GetMapping("/getInfo")
    @PreAuthorize("@ss.hasPermi('merchant:order:list')")
    public R getInfo(String orderId){
        // Matches on the order_id column, not on the info record's own id, and returns the single
        // record getOne finds for that query.
        return R.success(orderInfoService.getOne(new QueryWrapper<PayOrderInfo>().eq("order_id", orderId)));
    }


    /**
     * 补发商户订单通知
     */
    @PostMapping("/notifyMch")
    @PreAuthorize("@ss.hasPermi('merchant:order:notify')")
    @Log(title = "订单管理", businessType = BusinessType.UPDATE)
    public R notifyMch(@RequestBody PayOrderInfo orderInfo){
        // Only the id is taken from the body. The stored record replaces the request object, so
        // the orderId used below comes from the database.
        orderInfo = orderInfoService.getById(orderInfo.getId());
        if (orderInfo == null) {
            return R.error("订单不存在");
        }
        PayOrderList order = orderListService.getById(orderInfo.getOrderId());
        // Only status "1" is resent. Any other status gets the reply that an unpaid order cannot
        // be resent.
        if(order.getOrderStatus().equals("1")){
            orderInfoService.notifyOrder(orderInfo.getOrderId(),1);
            return R.success("已补发！");
        }
        return R.error("未付款不能补发");
    }

}
