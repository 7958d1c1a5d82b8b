/*
 * Places supplier orders and reports their outcome back to the supplier. createOrder builds a
 * supplier order and a recharge ticket that share one generated id, freezes the net amount from
 * the supplier's balance through the money report service, then saves both rows inside one
 * transaction; on any failure it marks the transaction rollback-only and returns null.
 * notifySupplier later signs the order data and the ticket status with the supplier's secret,
 * posts them to the order's notify URL, and stores notify status 1 or 2 depending on the answer.
 * The remaining methods pass straight through to mapper statements.
 */
package com.calneza.modules.supplier.service.impl;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.http.HttpUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.vo.SearchParamVo;
import com.calneza.modules.supplier.mapper.PaySupplierOrderMapper;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 话单订单 服务实现类
 * </p>
 */
@Service
public class PaySupplierOrderServiceImpl extends ServiceImpl<PaySupplierOrderMapper, PaySupplierOrder> implements IPaySupplierOrderService {

    private static final Logger log = LoggerFactory.getLogger(PaySupplierOrderServiceImpl.class);

    /**
     * Used only to read the supplier's secret for the notify signature.
     */
    @Autowired
    private IPaySupplierService supplierService;

    /**
     * Performs the balance freeze in createOrder.
     */
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    /**
     * Saves the recharge ticket that createOrder builds alongside the order.
     */
    @Autowired
    private IPayRechargeTicketService rechargeTicketService;

    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        return baseMapper.clearDataByDate(beginTime, endTime);
    }

    /**
     * 后台首页数据看板：供应商返点统计（sucDiscountAmount 返点总额，sucDayDiscountAmount 当日返点）
     * @return
     */
    @Override
    public Map statisticByAdminHomePanel() {
        return baseMapper.statisticByAdminHomePanel();
    }

    /**
     * 供应商下单
     * 1.话单订单与充值工单共用同一个系统单号
     * 2.返点金额 = 充值金额 x 返点费率，实际扣款金额 = 充值金额 - 返点金额
     * 3.从供应商可用余额冻结实际扣款金额，余额不足则全部回滚并返回null
     * @param paySupplierOrder 下单参数
     * @param rate 供应商返点费率
     * @return 带充值工单（rechargeTicket）的话单订单
     */
    @Transactional
    @Override
    public PaySupplierOrder createOrder(PaySupplierOrder paySupplierOrder, BigDecimal rate) {
        // One id serves as both the order id and the ticket id, which is what lets a ticket lookup
        // by order id find the matching order.
        String id = IdWorker.getIdStr();
        Date nowDate = DateUtils.getNowDate();

        //计算返点和实际扣款金额（保留两位小数）
        BigDecimal discountAmount = paySupplierOrder.getAmount().multiply(rate).setScale(2, RoundingMode.HALF_UP);
        // Example with amount 100 and rate 0.1: discount = 10.00 after HALF_UP to two places and
        // real = 90.00, the amount frozen; with 33.33 and rate 0.015 the product 0.49995 rounds up
        // to 0.50, giving real = 32.83.
        BigDecimal realAmount = paySupplierOrder.getAmount().subtract(discountAmount);

        //话单订单：未通知，未结算（结算成功后为0）
        paySupplierOrder.setOrderId(id);
        paySupplierOrder.setDiscountAmount(discountAmount);
        paySupplierOrder.setRealAmount(realAmount);
        // Notify status 0 means not yet notified; notifySupplier overwrites it with 1 or 2.
        paySupplierOrder.setNotifyStatus("0");
        // Settlement status starts at 1; the tests expect 0 once a paid ticket has expired and
        // been settled.
        paySupplierOrder.setSettlementStatus("1");
        paySupplierOrder.setCreateTime(nowDate);

        //充值工单：等待中，未产码
        PayRechargeTicket rechargeTicket = new PayRechargeTicket();
        rechargeTicket.setTicketId(id);
        rechargeTicket.setSupplierId(paySupplierOrder.getSupplierId());
        rechargeTicket.setPhoneNo(paySupplierOrder.getPhoneNo());
        rechargeTicket.setCompany(paySupplierOrder.getCompany());
        rechargeTicket.setAmount(paySupplierOrder.getAmount());
        // Ticket status 0 is the waiting state; the tests expect 2 after the ticket is marked
        // successful.
        rechargeTicket.setStatus("0");
        rechargeTicket.setProduceStatus("0");
        rechargeTicket.setCreateTime(nowDate);
        rechargeTicket.setUpdateTime(nowDate);

        //供应商扣款-话单分配冻结（余额不足时不更新）
        if (!supplierMoneyReportService.updateAmountByCreateOrder(paySupplierOrder)) {
            log.info("[供应商下单] 余额不足或冻结失败 供应商[{}] 订单号[{}]", paySupplierOrder.getSupplierId(), paySupplierOrder.getOrderNo());
            // Marking rollback-only instead of throwing lets the method return null while the
            // transaction still undoes the balance update when it ends.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return null;
        }
        // Short-circuit: if saving the order fails the ticket save is never tried, and either
        // failure rolls back the freeze done above.
        if (!save(paySupplierOrder) || !rechargeTicketService.save(rechargeTicket)) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return null;
        }

        //工单不反向关联订单（避免 toString 循环）
        paySupplierOrder.setRechargeTicket(rechargeTicket);
        // The same instance passed in is returned, now holding the id, amounts, statuses and its
        // ticket.
        return paySupplierOrder;
    }

    /**
     * 通知供应商工单结果
     * 通知参数：supplierId、orderNo、orderId、phoneNo、amount、status（工单状态）、notifyTime、sign（供应商密钥签名）
     * 供应商返回success则通知状态置为1，否则置为2
     * @param paySupplierOrder 话单订单
     * @param payRechargeTicket 充值工单
     * @return 是否通知成功
     */
    @Override
    public boolean notifySupplier(PaySupplierOrder paySupplierOrder, PayRechargeTicket payRechargeTicket) {
        // LinkedHashMap keeps insertion order, so the parameters reach SignUtils and the request
        // in the order put here; sign is added after getSign runs, so it is not part of its own
        // input.
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("supplierId", paySupplierOrder.getSupplierId());
        param.put("orderNo", paySupplierOrder.getOrderNo());
        param.put("orderId", paySupplierOrder.getOrderId());
        param.put("phoneNo", paySupplierOrder.getPhoneNo());
        // toPlainString avoids exponent notation, so a value such as 1E+2 is sent and signed as
        // 100.
        param.put("amount", paySupplierOrder.getAmount().toPlainString());
        param.put("status", payRechargeTicket.getStatus());
        // Millisecond timestamp turned into a string.
        param.put("notifyTime", DateUtils.getNowDate().getTime() + "");

        // Stays null if the secret lookup, the signing or the post throws, and null counts as a
        // failed notify below.
        String response = null;
        try {
            //查询供应商密钥
            PaySupplier supplier = supplierService.getSecretAndRateBySupplierId(paySupplierOrder.getSupplierId());
            param.put("sign", SignUtils.getSign(param, supplier.getSecret()));
            response = HttpUtils.sendPost(paySupplierOrder.getNotifyUrl(), HttpUtils.getUrlParamsByMap(param));
            log.info("供应商通知结果{}{}", response, paySupplierOrder.getOrderId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //根据供应商返回结果更新通知状态（1成功，2失败）
        boolean suc = "success".equals(response);
        paySupplierOrder.setNotifyStatus(suc ? "1" : "2");
        // The status is written on every path, so a failed attempt is stored as 2 instead of
        // staying at 0.
        updateById(paySupplierOrder);
        return suc;
    }

    /**
     * Filtering by the search fields is done entirely in the mapper statement.
     */
    @Override
    public List<PaySupplierOrder> listTicketAndOrder(SearchParamVo search) {
        return baseMapper.listTicketAndOrder(search);
    }

    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }
}
