/*
 * Admin endpoints that list orders joined with their extra info one page at a time, and return
 * header statistics for the same filter.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderListService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 支付订单记录
 */
@RestController
@RequestMapping("/merchant/order")
public class PayOrderListController extends BaseController
{

    @Autowired
    private IPayOrderListService orderListService;

    /**
     * 订单列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('merchant:order:list')")
    public TableDataInfo list(PayOrderList orderList)
    {
        // Paging applies to selectOrderListAndOrderInfo. The statistics endpoint below takes the
        // same filter type but runs without startPage.
        startPage();
        return getDataTable(orderListService.selectOrderListAndOrderInfo(orderList));
    }

    @GetMapping("/statistics")
    @PreAuthorize("@ss.hasPermi('merchant:order:list')")
    public R statistics(PayOrderList orderList) {
        return R.success(orderListService.statisticByAdminTableHeader(orderList));
    }

}
