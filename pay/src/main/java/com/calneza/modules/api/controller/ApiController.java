/*
 * Exposes three signed POST endpoints under /api for suppliers: placing a phone top-up order,
 * checking the supplier's balance, and looking up one order. Each endpoint first loads the
 * supplier by its id and rejects the call unless the sign computed by SignUtils with that
 * supplier's secret equals the sign sent. An order passes a Redis wait-queue length check and a
 * carrier and face-value check before it is persisted. After that a timer entry is written to
 * Redis, a message goes to the matching carrier queue, and a delayed check message is scheduled.
 */
package com.calneza.modules.api.controller;

import com.calneza.common.constant.CodeConstant;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.payTime.PayTime;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.card.service.IPayCardService;
import com.calneza.modules.mq.MqSenderService;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.vo.QueryOrderParam;
import com.calneza.modules.supplier.domain.vo.QueryOrderResult;
import com.calneza.modules.supplier.domain.vo.QuerySupAmountParam;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.system.service.ISysConfigService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;
import com.google.common.util.concurrent.RateLimiter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class ApiController extends BaseController {

    private static final Map<String, RateLimiter> outMoneyLimitMap = new ConcurrentHashMap<>();
    /**
     * Writes to the logger named "pay-provider" rather than to a logger for this class.
     */
    private static final Logger pay_provider_logger = LoggerFactory.getLogger("pay-provider");
    /**
     * Prefix of the wait-queue keys; getQueue_name adds a further ":" after it.
     */
    private static final String queue_name = "WAIT_QUEUE:";

    @Autowired
    private IPaySupplierService supplierService;
    @Autowired
    private IPaySupplierOrderService supplierOrderService;
    @Autowired
    private IPayRechargeTicketService rechargeTicketService;
    @Autowired
    private MqSenderService senderService;
    @Autowired
    private ISysConfigService configService;
    @Autowired
    private IPayCardService cardService;
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;
    @Autowired
    private RedisCache redisCache;

    /**
     * Each check returns an error result at once, so nothing is written or sent unless the sign,
     * queue, carrier, face value and card checks all pass in this order.
     */
    @PostMapping("/provide")
    public R provide(@Valid @RequestBody PaySupplierOrder supplierOrder) {
        pay_provider_logger.info("[供应商统一下单]####### 供应商请求下单 #######");
        pay_provider_logger.info("[下单参数]{}", supplierOrder.toString());

        // 通道商
        PaySupplier supplier = supplierService.getSecretAndRateBySupplierId(supplierOrder.getSupplierId());
        // A missing supplier is rejected here, before its secret is needed for the sign check.
        if (StringUtils.isNull(supplier)) {
            return R.error(CodeConstant.实体编号错误, "实体编号错误");
        }

        // 验签
        try {
            // Any exception while computing the sign is answered with the same sign error as a
            // mismatch.
            if (!SignUtils.getSign(supplierOrder, supplier.getSecret()).equals(supplierOrder.getSign())) {
                pay_provider_logger.error("[签名验证]##########签名错误#########商户号[{}]", supplierOrder.getSupplierId());
                return R.error(CodeConstant.签名错误, "签名错误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_provider_logger.error("[签名验证]######计算签名异常#######");
            return R.error(CodeConstant.签名错误, "签名错误！");
        }

        // 查询Redis中当前库存队列数量，超过配置值的话直接退出不下单
        boolean isMore = getCardLimiter(supplierOrder);
        // The queue check runs before the carrier check, so an unknown carrier value is still used
        // to build a queue key here.
        if (isMore) {
            return R.error(CodeConstant.NOT_SUPPORT, "当前话费缴费数量过多，请稍后重试！");
        }

        // 业务校验
        if ("yd".equals(supplierOrder.getCompany()) || "lt".equals(supplierOrder.getCompany()) || "dx".equals(supplierOrder.getCompany())) {
            // intValue drops any fraction, so 50.7 is checked as 50, while the card lookup below
            // still gets the full amount.
            Integer amout = supplierOrder.getAmount().intValue();
            // Accepts whole tens from 10 to 2000 inclusive; 50 and 2000 pass, while 5, 55 and 2010
            // are rejected.
            if (amout >= 10 && (amout % 10 == 0) && amout <= 2000) {

            } else {
                return R.error(CodeConstant.面额未开通, "该面额未开通");
            }
        } else {
            return R.error(CodeConstant.NOT_SUPPORT, "非电信和移动,联通渠道不支持！");
        }


        // Even a face value that passes the range check is refused unless a card exists for this
        // carrier and amount.
        PayCard card = cardService.getCard(supplierOrder.getCompany(), supplierOrder.getAmount());
        if (StringUtils.isNull(card)) {
            return R.error(CodeConstant.面额未开通, "该面额未开通");
        }

        // 下单
        PaySupplierOrder order = supplierOrderService.createOrder(supplierOrder, supplier.getRate());
        if (StringUtils.isNull(order)) {
            return R.error("下单失败");
        }
        PayRechargeTicket rechargeTicket = order.getRechargeTicket();

        //写入订单计时器Redis
        PayTime payTime = new PayTime();
        // The timer holds the creation time in milliseconds and is keyed by the new ticket id.
        payTime.setI(new Date().getTime());
        redisCache.savePayTimeCache(payTime, rechargeTicket.getTicketId());

        // 下单消息 不同的渠道发消息到不同的队列
        if ("yd".equals(supplierOrder.getCompany())) {
            // Exactly one carrier message is sent, because the carrier was already limited to yd,
            // lt or dx above.
            senderService.sendTicketProduceByYDMsg(rechargeTicket);
        } else if ("lt".equals(supplierOrder.getCompany())) {
            senderService.sendTicketProduceByLTMsg(rechargeTicket);
        } else if ("dx".equals(supplierOrder.getCompany())) {
            senderService.sendTicketProduceByDXMsg(rechargeTicket);
        }

        //按配置的延时时间后校验是否支付
        Integer delayTime = Integer.valueOf(configService.selectConfigByKey("ticket.delay.time"));
        // The delay comes from the config key "ticket.delay.time" and must parse as an integer, or
        // Integer.valueOf throws after the order and messages already exist.
        senderService.sendTicketDelayMsg(rechargeTicket, delayTime);

        // The ticket is detached so that it is not part of the order returned to the supplier.
        order.setRechargeTicket(null);
        return R.success("下单成功", order);
    }

    /**
     * 判断当前渠道和面额的等待队列长度是否超过配置的数量
     *
     * @param supplierOrder
     * @return 超过返回true
     */
    public boolean getCardLimiter(PaySupplierOrder supplierOrder) {
        // Returns true only when the Redis list for this carrier and face value is longer than the
        // configured limit.
        String company = supplierOrder.getCompany();
        // 队列按分计的面额区分
        Long amount = supplierOrder.getAmount().longValue() * 100L;
        // Stays 0 when the key does not exist, so an absent queue never blocks an order.
        Long queueSize = 0L;
        String key = getQueue_name(company, amount);
        // The queue key uses the amount in cents, so yd with 50 builds the key
        // "WAIT_QUEUE::yd:5000".
        if (redisCache.redisTemplate.hasKey(key)) {
            queueSize = redisCache.redisTemplate.opsForList().size(key);
        }
        pay_provider_logger.info("当前库存数量" + queueSize);
        // The limit "cp.amount.num" must parse as an int; with a limit of 20, a length of 20 still
        // passes and only 21 or more blocks.
        int cpAmount = Integer.parseInt(configService.selectConfigByKey("cp.amount.num"));
        if (queueSize > cpAmount) {
            return true;
        }
        return false;
    }

    // 等待队列的Redis键：渠道 + 面额
    public static String getQueue_name(String company, Long amount) {
        // The result is the prefix, one more ":", the carrier, ":" and the amount, with no
        // separator removed.
        return queue_name + ":" + company + ":" + amount;
    }

    /**
     * Reports the balance from the supplier's money report, stamped with the current server time.
     */
    @PostMapping("/querySupAmount")
    public R query(@Valid @RequestBody QuerySupAmountParam param) {
        pay_provider_logger.info("[供应商统一查查余额]####### 请求查询 #######");
        pay_provider_logger.info("[查单参数]{}", param.toString());
        // 通道商
        PaySupplier supplier = supplierService.getSecretAndRateBySupplierId(param.getSupplierId());
        if (StringUtils.isNull(supplier)) {
            return R.error(CodeConstant.实体编号错误, "实体编号错误");
        }
        //验签
        try {
            if (!SignUtils.getSign(param, supplier.getSecret()).equals(param.getSign())) {
                pay_provider_logger.error("[签名验证]##########签名错误#########商户号[{}]", param.getSupplierId());
                return R.error(CodeConstant.签名错误, "签名错误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_provider_logger.error("[签名验证]######计算签名异常#######");
            return R.error(CodeConstant.签名错误, "签名错误！");
        }

        // The report is read by supplier id only, after the sign check has passed.
        PaySupplierMoneyReport report = supplierMoneyReportService.getReportBySupplierId(param.getSupplierId());
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("amount", report.getAmount());
        // respTime is formatted with the YYYY_MM_DD_HH_MM_SS pattern from DateUtils.
        resMap.put("respTime", DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD_HH_MM_SS, DateUtils.getNowDate()));
        return R.success("查询成功", resMap);
    }

    /**
     * An overload of query that Spring reaches through the /query path; it reports one order
     * together with the status of its ticket.
     */
    @PostMapping("/query")
    public R query(@Valid @RequestBody QueryOrderParam queryOrderParam) {

        pay_provider_logger.info("[供应商统一查单]####### 商户请求查单 #######");
        pay_provider_logger.info("[查单参数]{}", queryOrderParam.toString());


        // 通道商
        PaySupplier supplier = supplierService.getSecretAndRateBySupplierId(queryOrderParam.getSupplierId());
        if (StringUtils.isNull(supplier)) {
            return R.error(CodeConstant.实体编号错误, "实体编号错误");
        }
        //验签
        try {
            if (!SignUtils.getSign(queryOrderParam, supplier.getSecret()).equals(queryOrderParam.getSign())) {
                pay_provider_logger.error("[签名验证]##########签名错误#########商户号[{}]", queryOrderParam.getSupplierId());
                return R.error(CodeConstant.签名错误, "签名错误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_provider_logger.error("[签名验证]######计算签名异常#######");
            return R.error(CodeConstant.签名错误, "签名错误！");
        }

        // 订单
        PayRechargeTicket rechargeTicket = rechargeTicketService.findTicketAndOrderByQueryOrder(queryOrderParam.getOrderNo(), queryOrderParam.getPhoneNo(), queryOrderParam.getSupplierId());
        // The ticket is matched on order number, phone number and supplier id together, so one
        // supplier cannot read another supplier's order through this call.
        if (StringUtils.isNull(rechargeTicket)) {
            return R.error(CodeConstant.订单不存在, "订单不存在");
        }

        PaySupplierOrder order = rechargeTicket.getOrder();

        QueryOrderResult result = new QueryOrderResult();
        result.setAmount(order.getAmount());
        result.setCreateTime(order.getCreateTime());
        result.setDiscountAmount(order.getDiscountAmount());
        result.setNotifyStatus(order.getNotifyStatus());
        result.setOrderId(order.getOrderId());
        result.setPhoneNo(order.getPhoneNo());
        result.setSupplierId(order.getSupplierId());
        result.setStatus(rechargeTicket.getStatus());

        // Pay type, ticket number and query URL are added only when the ticket status is "2"; for
        // any other status these fields stay unset.
        if (rechargeTicket.getStatus().equals("2")) {
            result.setPayType(rechargeTicket.getPayType());
            result.setTicketNo(rechargeTicket.getTicketNo());
            result.setQueryUrl(rechargeTicket.getQueryUrl());
        }

        // The result is signed with the same supplier secret, so the supplier can check the
        // response in the same way the request was checked.
        try {
            String sign = SignUtils.getSign(result, supplier.getSecret());
            result.setSign(sign);
            return R.success("查询成功", result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when signing the result throws; the caller then gets a generic error
        // instead of the order data.
        return R.error("系统异常");
    }

}
