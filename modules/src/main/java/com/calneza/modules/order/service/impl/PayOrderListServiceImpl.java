/*
 * Orchestrates order list rows. createOrder writes the order list row and its order info row,
 * passes the order money to the merchant money report and caches the order in Redis;
 * hasCacheAndGetOrder reads that cache back under the same key. Other methods delegate to
 * PayOrderListMapper and reshape its results: statisticByAdminTableHeader adds a success rate, and
 * getBarChartStatementData pads per-day rows into a full date series. Status changes go through
 * the mapper by order id, and orderExpireHandle first resolves that id from the merchant's order
 * number.
 */
package com.calneza.modules.order.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.constant.CodeConstant;
import com.calneza.common.constant.OrderConstants;
import com.calneza.common.exception.CustomException;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.modules.merchant.domain.vo.MerchantStatisticParam;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.domain.vo.BarChartStatement;
import com.calneza.modules.order.mapper.PayOrderListMapper;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *订单业务层
 */
@Service
public class PayOrderListServiceImpl extends ServiceImpl<PayOrderListMapper, PayOrderList> implements IPayOrderListService
{
    /**
     * Used to look up and save the order info row that pairs with each order list row.
     */
    @Autowired
    private IPayOrderInfoService orderInfoService;
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;
    @Autowired
    private RedisCache redisCache;

    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        return baseMapper.clearDataByDate(beginTime, endTime);
    }

    @Override
    public Map statisticByAdminTableHeader(PayOrderList orderList) {
        // The rate is successful orders over all orders, cut down to two decimals and scaled to a
        // percent: 3 of 8 gives 0.375, then 0.37, then 37.00.
        Map<String, Object> map = baseMapper.statisticByAdminTableHeader(orderList);
        BigDecimal sucOrderTotal = new BigDecimal(map.get("sucOrderTotal").toString());
        BigDecimal orderTotal = new BigDecimal(map.get("orderTotal").toString());
        // With no successful orders the division is skipped, so an empty set with both totals at
        // zero never divides by zero. This branch stores the String "0.00", while the other branch
        // stores a BigDecimal.
        if (sucOrderTotal.longValue() <= 0) {
            map.put("rate", "0.00");
        } else {
            BigDecimal rate = sucOrderTotal.divide(orderTotal, 2, BigDecimal.ROUND_DOWN);
            rate = rate.multiply(new BigDecimal(100));
            map.put("rate", rate);
        }
        return map;
    }



    @Override
    public int clearDatabase()
    {
        return baseMapper.clearDatabase();
    }


    @Override
    public Map statisticByAdminHomePanel() {
        return baseMapper.statisticByAdminHomePanel();
    }

    @Override
    public List<Map> statisticOrderByDate(MerchantStatisticParam merchantStatisticParam) {
        return baseMapper.statisticOrderByDate(merchantStatisticParam);
    }

    @Override
    public boolean orderExpireHandle(Long merchantId, String orderNo)
    {
        // Both the merchant id and the merchant order number are matched, and the platform order
        // id found here drives the update.
        PayOrderInfo orderInfo = orderInfoService.getOne(new QueryWrapper<PayOrderInfo>().eq("merchant_id", merchantId).eq("order_no", orderNo));
        if (orderInfo == null)
        {
            return false;
        }
        // Zero changed rows yields false, the same as a missing order.
        int row = baseMapper.updateOrderStatusToRefund(orderInfo.getOrderId());
        if (row > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Transactional
    @Override
    public PayOrderList createOrder(PayOrderInfo orderInfo, PayRechargeTicket rechargeTicket, BigDecimal rate)
    {
        PayOrderList order = new PayOrderList();
        // The recharge ticket id becomes the order id, linking the order list row, the info row
        // and the ticket.
        order.setOrderId(rechargeTicket.getTicketId());
        order.setMerchantId(orderInfo.getMerchantId());
        order.setSupplierId(rechargeTicket.getSupplierId());
        order.setPhoneNumber(rechargeTicket.getPhoneNo());
        order.setMoney(orderInfo.getMoney());
        // The fee is money times rate, and the real money is what is left: 100 at rate 0.05 gives
        // a fee of 5.00 and real money of 95.00. No rounding is applied, so the scale follows the
        // scales of money and rate.
        order.setPoundage(orderInfo.getMoney().multiply(rate));    //手续费 = 订单金额 * 费率
        order.setRealMoney(order.getMoney().subtract(order.getPoundage()));     //实际金额 = 订单金额 - 手续费
        // Only wechat and alipay are accepted; any other pay type throws before anything is saved.
        if ("wechat".equals(orderInfo.getPayType()) || "alipay".equals(orderInfo.getPayType())) {
            order.setPayType(orderInfo.getPayType());
        }
        else
        {
            throw new CustomException("支付方式不存在", CodeConstant.支付方式不存在);
        }
        order.setOrderStatus("0");
        order.setCreateTime(DateUtils.getNowDate());
        order.setCreateBy("商户提交订单");
        order.setCompany(rechargeTicket.getCompany());
        boolean orderSaved = save(order);

        orderInfo.setOrderId(order.getOrderId());
        // The client IP is read from the current servlet request, so this method needs a request
        // context.
        orderInfo.setClientIp(IpUtils.getIpAddr(ServletUtils.getRequest()));
        orderInfo.setCreateTime(DateUtils.getNowDate());
        orderInfo.setNotifyStatus("0");
        boolean orderInfoSaved = orderInfoService.save(orderInfo);

        // The report call receives the full order money, not the real money.
        boolean reportUpdated = merchantMoneyReportService.updateReportBySendPay(order.getMoney(), order.getMerchantId());
        // Caching happens only when all three writes report success; otherwise null is returned
        // without an exception.
        if (orderInfoSaved && orderSaved && reportUpdated)
        {
            // The ticket is attached before caching, so the cached order carries it.
            order.setRechargeTicket(rechargeTicket);
            //把商户订单缓存至redis，数据为对象
            redisCache.setCacheObject(OrderConstants.get订单缓存redis键名(order.getMerchantId(), orderInfo.getOrderNo()), order, OrderConstants.订单过期时间, TimeUnit.SECONDS);
            return order;
        }
        return null;
    }

    @Override
    public PayOrderList hasCacheAndGetOrder(PayOrderInfo orderInfo) {
        //判断缓存中是否存在订单数据
        String key = OrderConstants.get订单缓存redis键名(orderInfo.getMerchantId(), orderInfo.getOrderNo());
        // hasKey is checked before reading, so a missing key returns null straight away.
        if (redisCache.redisTemplate.hasKey(key)) {
            return redisCache.getCacheObject(key);
        }
        return null;
    }

    @Override
    public List<PayOrderList> selectOrderListAndOrderInfo(PayOrderList orderList) {
        return baseMapper.selectOrderListAndOrderInfo(orderList);
    }

    @Override
    public BigDecimal sumRealMoneyByDayAndMerchantId(Long merchantId) {
        return baseMapper.sumRealMoneyByDayAndMerchantId(merchantId);
    }

    @Override
    public List<BarChartStatement> getBarChartStatementData(QueryWrapper queryWrapper) {
        List<BarChartStatement> list = new ArrayList<>();
        List<String> dates = DateUtils.getPastDate(7);
        // The day list is reversed so the loop meets the days in the same order as the query rows.
        Collections.reverse(dates);
        List<BarChartStatement> barChartStatements = baseMapper.getBarChartStatementData(queryWrapper);
        // index is a cursor into the query rows that moves only when a row's date equals the
        // current day, so both lists must share the same order. For example, days D1 to D7 with
        // rows for D2 and D5 give seven entries: amounts are filled at D2 and D5, and the rest
        // hold only their date.
        int index = 0;
        for (int i = 0; i < dates.size(); i++)
        {
            // Once a row's date matches no remaining day, the cursor stays on that row and every
            // later row is ignored.
            if (isIndex(barChartStatements, index) && barChartStatements.get(index).getDate().equals(dates.get(i)))
            {
                BarChartStatement statement = new BarChartStatement();
                statement.setDate(dates.get(i));
                statement.setSucAmount(barChartStatements.get(index).getSucAmount());
                statement.setTotalAmount(barChartStatements.get(index).getTotalAmount());
                list.add(statement);
                index++;
            }else
            {
                // A day without a row gets an entry with only the date set, keeping one entry per
                // day.
                BarChartStatement statement = new BarChartStatement();
                statement.setDate(dates.get(i));
                list.add(statement);
            }
        }
        return list;
    }

    @Override
    public boolean updateOrderStatusToSuc(String orderId)
    {
        // Returns true when at least one row changed.
        int row = baseMapper.updateOrderStatusToSuc(orderId);
        if (row > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Tells whether index is in range by trying list.get and treating any exception as out of
     * range; a null list also returns false.
     */
    public boolean isIndex(List list, int index) {
        try {
            list.get(index);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
