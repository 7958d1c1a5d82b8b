/*
 * Builds the admin home dashboard figures from four services: order-list and supplier-order
 * statistics maps plus the total withdrawal and total supplier recharge sums. Values are copied
 * into a response map under dashboard keys, and daily and overall profit are derived as merchant
 * fees minus supplier rebates.
 */
package com.calneza.modules.home.controller;

import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierRedoRecordService;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用于获取后台首页数据看板统计数据
 * */
@RestController
@RequestMapping(value = "/home/")
public class HomeController extends BaseController {

    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private IPaySupplierOrderService supplierOrderService;
    @Autowired
    private IPayWithdrawService withdrawService;
    @Autowired
    private IPaySupplierRedoRecordService supplierRedoRecordService;

    @GetMapping("/panelData")
    public R panelData(){
        // 统计面板当前需要返回的参数：
        // 当日充值金额
        // 总充值金额
        // 商户当日手续费
        // 供应商当日返点
        // 总提现金额
        // 供应商总充值

        // 订单情况从用户订单表获取
        Map<String,Object> orderData = orderListService.statisticByAdminHomePanel();
        // 获取供应商订单情况
        Map<String,Object> rechargeData = supplierOrderService.statisticByAdminHomePanel();
        // 获取总提现
        BigDecimal totalWithdrawMoney = withdrawService.sumMoney();
        // 获取供应商充值情况
        BigDecimal supplierRechargeMoney = supplierRedoRecordService.sumRedoMoney();

        // Keys from the service maps are renamed here; for example orderDaySucAmount is returned
        // as dayRechargeMoney.
        Map<String,Object> resMap = new HashMap<>();
        resMap.put("dayRechargeMoney",orderData.get("orderDaySucAmount")); // 当日充值金额
        resMap.put("totalRechargeMoney",orderData.get("orderSucAmount")); // 总充值金额
        resMap.put("merchantDayPoundage",orderData.get("sucDayPoundage")); // 商户当日手续费
        resMap.put("supplierDiscountAmount",rechargeData.get("sucDayDiscountAmount")); // 供应商当日返点
        resMap.put("totalWithdrawMoney",totalWithdrawMoney); // 总提现金额
        resMap.put("supplierRechargeMoney",supplierRechargeMoney); // 供应商总充值
        // 当日利润：商户当日手续费-当日供应商返点
        BigDecimal dayProfit = new BigDecimal(orderData.get("sucDayPoundage").toString());
        // Profit values go through toString into BigDecimal, so the map values may be any numeric
        // type, but the keys used must be present and non-null. Example: sucDayPoundage 120.50
        // minus sucDayDiscountAmount 30.25 gives dayProfit 90.25.
        dayProfit = dayProfit.subtract(new BigDecimal(rechargeData.get("sucDayDiscountAmount").toString()));
        resMap.put("dayProfit",dayProfit); // 当日利润
        // 利润
        BigDecimal profit = new BigDecimal(orderData.get("sucPoundage").toString());
        // Overall profit uses the all-time sucPoundage and sucDiscountAmount, keys that are not
        // otherwise copied into the response.
        profit = profit.subtract(new BigDecimal(rechargeData.get("sucDiscountAmount").toString()));
        resMap.put("profit",profit); // 利润

        return R.success(resMap);
    }

}
