/*
 * Serves two dashboard reads for the logged-in merchant. Each handler takes the merchant id from
 * the LoginUser that TokenService resolves for the current request. amountStatement returns the
 * merchant's money report with today's received amount filled in from the order service.
 * barChartStatement returns order chart data for a seven-day window ending now.
 */
package com.calneza.modules.home.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.merchant.domain.PayMerchantMoneyReport;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.order.service.IPayOrderListService;

import java.math.BigDecimal;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/home")
public class HomeController extends BaseController {

    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    @Autowired
    private IPayOrderListService orderListService;

    @Autowired
    private TokenService tokenService;

    /**
     * 收入统计数据
     * @return
     */
    @GetMapping("/amountStatement")
    public R amountStatement(){

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();

        // 账户信息
        PayMerchantMoneyReport report = merchantMoneyReportService.getMerchantMoneyReportByMerchantId(merchantId);

        // 当日充值金额
        BigDecimal orderSuccessMoney = orderListService.sumRealMoneyByDayAndMerchantId(merchantId);
        // The day's sum from orderListService replaces whatever dayReceiptedAmount the report
        // held, so the response always carries the order service's figure.
        report.setDayReceiptedAmount(orderSuccessMoney);

        return R.success(report);
    }

    // 柱状图：

    /**
     * 最近7天收款统计
     * @return
     */
    @GetMapping("/barChartStatement")
    public R barChartStatement(){
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        // 最近7天
        Date startTime= DateUtils.addDays(DateUtils.getToday(), -6);
        Date endTime = DateUtils.getNowDate();
        QueryWrapper wrapper = new QueryWrapper();
        wrapper.ge("create_time", startTime);
        // The lower bound on create_time is inclusive (ge) and the upper bound exclusive (lt). The
        // merchant_id filter keeps other merchants' orders out of the chart data.
        wrapper.lt("create_time", endTime);
        wrapper.eq("merchant_id", merchantId);
        return R.success(orderListService.getBarChartStatementData(wrapper));
    }

}
