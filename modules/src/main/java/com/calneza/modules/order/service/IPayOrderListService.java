/*
 * Service contract for order list rows, covering admin statistics, creating an order from merchant
 * info and a recharge ticket, reading it back from the cache, expiry and success status changes,
 * and chart data.
 */
package com.calneza.modules.order.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.vo.MerchantStatisticParam;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.domain.vo.BarChartStatement;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 *订单业务
 */
public interface IPayOrderListService extends IService<PayOrderList>
{
    int clearDataByDate(String beginTime, String endTime);

    Map statisticByAdminTableHeader(PayOrderList orderList);

    int clearDatabase();

    Map statisticByAdminHomePanel();

    List<Map> statisticOrderByDate(MerchantStatisticParam merchantStatisticParam);

    /**
     * Returns true only when an order matching the merchant and its merchant order number exists
     * and its status row was changed.
     */
    boolean orderExpireHandle(Long merchantId, String orderNo);

    /**
     * merchantRate is the fraction of the order money kept as fee; a null result means one of the
     * writes reported failure.
     */
    PayOrderList createOrder(PayOrderInfo payOrderInfo, PayRechargeTicket payRechargeTicket, BigDecimal merchantRate);

    /**
     * Returns the order cached by createOrder for the same merchant and order number, or null if
     * none is held.
     */
    PayOrderList hasCacheAndGetOrder(PayOrderInfo payOrderInfo);

    List<PayOrderList> selectOrderListAndOrderInfo(PayOrderList orderList);

    BigDecimal sumRealMoneyByDayAndMerchantId(Long merchantId);

    List<BarChartStatement> getBarChartStatementData(QueryWrapper queryWrapper);

    boolean updateOrderStatusToSuc(String orderId);
}
