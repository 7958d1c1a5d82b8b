/*
 * Builds per-denomination counts for a recent time window ending now, with the length in minutes
 * taken from the request. Four queries cover that window: supplier orders and produced recharge
 * tickets grouped by amount, plus order-list rows and pay orders fetched whole. The supplier query
 * runs on the request thread, while the other three run in parallel through
 * CompletableFuture.supplyAsync and are joined before the counts are built. Each of eight fixed
 * denominations then scans every result and yields one StatisticsVO, so a successful reply has
 * eight rows in the listed order.
 */
package com.calneza.modules.merchant.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.merchant.response.StatisticsVO;
import com.calneza.modules.order.domain.PayOrderDao;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.order.service.IPayOrderService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统计
 */
@RestController
@RequestMapping("/statistics")
public class StatisticsController extends BaseController {

    @Autowired
    private IPayOrderListService orderListService;

    @Autowired
    private IPaySupplierOrderService supplierOrderService;

    @Autowired
    private IPayRechargeTicketService rechargeTicketService;

    @Autowired
    private IPayOrderService iPayOrderService;

    @GetMapping(value = "/all")
    public R statisticsAll(@RequestParam("minute") Integer minute) {
        // nowDate and beforeMinute are fixed once, so all four queries share exactly the same
        // window, with both bounds included by SQL BETWEEN.
        Date nowDate = new Date();
        Date beforeMinute = DateUtils.beforeMinute(nowDate, minute);
        QueryWrapper paySupplierOrderQueryWrapper = new QueryWrapper();
        paySupplierOrderQueryWrapper.between("create_time", beforeMinute, nowDate);
        paySupplierOrderQueryWrapper.groupBy("amount");
        // Selecting the grouped amount with count(*) aliased supplierCount gives one map per
        // distinct amount. The alias is the key read back below.
        paySupplierOrderQueryWrapper.select("amount,count(*) supplierCount");
        List<Map<String, Object>> supplierMap = supplierOrderService.listMaps(paySupplierOrderQueryWrapper);

        // Each lambda captures the effectively final beforeMinute and nowDate. Without an executor
        // argument, supplyAsync runs it on the common fork-join pool.
        CompletableFuture<List<Map<String, Object>>> rechargeTicketFuture = CompletableFuture.supplyAsync(() -> {
            QueryWrapper payRechargeTicketQueryWrapper = new QueryWrapper();
            payRechargeTicketQueryWrapper.between("create_time", beforeMinute, nowDate);
            // Only tickets with produce_status "1" are counted.
            payRechargeTicketQueryWrapper.eq("produce_status", "1");
            payRechargeTicketQueryWrapper.groupBy("amount");
            payRechargeTicketQueryWrapper.select("amount,count(*) ticketCount");
            List<Map<String, Object>> ticketMap = rechargeTicketService.listMaps(payRechargeTicketQueryWrapper);
            return ticketMap;
        });


        CompletableFuture<List<PayOrderList>> orderListFuture = CompletableFuture.supplyAsync(() -> {
            QueryWrapper<PayOrderList> payOrderListQueryWrapper = new QueryWrapper<>();
            payOrderListQueryWrapper.between("create_time", beforeMinute, nowDate);
            return orderListService.list(payOrderListQueryWrapper);
        });

        // Pay orders come from the service's own time-range query rather than from a wrapper.
        CompletableFuture<List<PayOrderDao>> payOrderFuture = CompletableFuture.supplyAsync(() -> iPayOrderService.listByTime(beforeMinute, nowDate));


        try {
            // get blocks until each future completes, and a failure inside any of them surfaces
            // here as ExecutionException.
            List<Map<String, Object>> ticketMap = rechargeTicketFuture.get();
            List<PayOrderList> payOrderList = orderListFuture.get();
            List<PayOrderDao> payOrderDaos = payOrderFuture.get();

            // Only these eight amounts are reported, and rows with any other amount are ignored.
            List<String> denominations = Arrays.asList("10", "20", "30", "50", "100", "200", "300", "500");
            List<StatisticsVO> resultList = new ArrayList<>();

            denominations.forEach(denomination -> {
                StatisticsVO statisticsVO = new StatisticsVO();
                statisticsVO.setAmount(Integer.valueOf(denomination));
                supplierMap.forEach(map -> {
                    // The casts expect the driver to return amount as BigDecimal and count(*) as
                    // Long.
                    BigDecimal amount = (BigDecimal) map.get("amount");
                    // stripTrailingZeros then toPlainString turns 100.00 into "100" and 50.50 into
                    // "50.5", so only whole amounts can equal a denomination string.
                    if (denomination.equals(amount.stripTrailingZeros().toPlainString())) {
                        Long supplierCount = (Long) map.get("supplierCount");
                        statisticsVO.setSupplierOrderCount(supplierCount.intValue());
                    }
                });
                ticketMap.forEach(map -> {
                    BigDecimal amount = (BigDecimal) map.get("amount");
                    if (denomination.equals(amount.stripTrailingZeros().toPlainString())) {
                        Long ticketCount = (Long) map.get("ticketCount");
                        statisticsVO.setRechargeTicketCount(ticketCount.intValue());
                    }
                });
                // The AtomicReference only gives the lambda a mutable counter, since List.forEach
                // runs on the current thread.
                AtomicReference<Integer> count = new AtomicReference<>(0);
                AtomicReference<Integer> successCount = new AtomicReference<>(0);
                payOrderList.forEach(payOrder -> {
                    String amount = payOrder.getMoney().stripTrailingZeros().toPlainString();
                    if (denomination.equals(amount)) {
                        count.getAndSet(count.get() + 1);
                        // Among orders of this amount, only status "1" adds to the success count.
                        if ("1".equals(payOrder.getOrderStatus())) {
                            successCount.getAndSet(successCount.get() + 1);
                        }
                    }
                });
                AtomicReference<Integer> alipayCount = new AtomicReference<>(0);
                AtomicReference<Integer> wechatCount = new AtomicReference<>(0);
                payOrderDaos.forEach(payOrderDao -> {
                    String amount = payOrderDao.getMoney().stripTrailingZeros().toPlainString();
                    if (denomination.equals(amount)) {
                        // param1 picks the channel bucket, and values other than "alipay" and
                        // "wechat" count in neither.
                        if(payOrderDao.getParam1().equals("alipay")){
                            alipayCount.getAndSet(alipayCount.get() + 1);
                        }
                        if(payOrderDao.getParam1().equals("wechat")){
                            wechatCount.getAndSet(wechatCount.get() + 1);
                        }
                    }
                });
                statisticsVO.setOrderListCount(count.get());
                statisticsVO.setOrderSuccessCount(successCount.get());
                statisticsVO.setAlipayCount(alipayCount.get());
                statisticsVO.setWechatCount(wechatCount.get());
                resultList.add(statisticsVO);
            });
            return R.success(resultList);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached only after one of the catches above has printed its stack trace.
        return R.error("统计失败!");
    }

}
