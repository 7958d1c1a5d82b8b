/*
 * Lists per-date order counts from the order service. It adds a success rate to each row as a
 * percentage string, then returns one page in reversed order.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.vo.MerchantStatisticParam;
import com.calneza.modules.order.service.IPayOrderListService;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户日统计
 */
@RestController
@RequestMapping("/merchant/statistic")
public class PayMerchantStatisticController extends BaseController {

    @Autowired
    private IPayOrderListService orderListService;


    /**
     * 按日期统计订单及成功率
     */
    @GetMapping("/orderStatisticByDate")
    @PreAuthorize("@ss.hasPermi('merchant:statistic:list')")
    public TableDataInfo list(MerchantStatisticParam param) {
        // Paging applies to the statisticOrderByDate query, so the reversal below only reorders
        // rows within the current page.
        startPage();
        List<Map> listDesc = orderListService.statisticOrderByDate(param);
        for (int i = 0; i < listDesc.size(); i++) {
            Map map = listDesc.get(i);
            // The default "0%" stays when orderTotal is zero, which also keeps the division below
            // from running on a zero divisor.
            map.put("sucRate", "0%");
            BigDecimal total = new BigDecimal(map.get("orderTotal").toString());
            BigDecimal sucTotal = new BigDecimal(map.get("sucOrderTotal").toString());
            if (total.longValue() != 0) {
                // The rate is rounded to two decimals before scaling: 2 successes out of 3 gives
                // 0.67, then 67.00, stored as "67.00%".
                BigDecimal rate = sucTotal.divide(total, 2, BigDecimal.ROUND_HALF_UP);
                rate = rate.multiply(new BigDecimal(100));
                map.put("sucRate", rate + "%");
            }
        }
        // Reverses the list in place, so the same object goes to getDataTable in the opposite
        // order from the one the service returned.
        Collections.reverse(listDesc);
        return getDataTable(listDesc);
    }
}
