/*
 * Merchant-facing HTTP API for payment orders. /api/pay checks the merchant's signature, a
 * timestamp at most five minutes old and the system balance, and records the request
 * asynchronously. It then returns a cached order's URLs if one exists or rejects a repeated order
 * number; otherwise it takes a recharge ticket from the queue, creates the order, marks the ticket
 * paying and sends a monitor message before returning the ticket's pay and query URLs.
 * /api/pay/query checks the signature and returns the stored order info, and /api/pay/test answers
 * with fixed text.
 */
package com.calneza.modules.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.constant.CodeConstant;
import com.calneza.common.payTime.PayTime;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.proxy.ProxyUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.DxUrl.NetWorkUtil;
import com.calneza.modules.domain.MonitorParam;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantService;
import com.calneza.modules.mq.MqSenderService;
import com.calneza.modules.order.domain.PayOrderInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.domain.vo.QueryParamVo;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.order.service.IPayOrderService;
import com.calneza.modules.service.RechargeQueueService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;
import com.calneza.modules.userinfo.domain.UserInfo;
import com.calneza.modules.userinfo.service.IUserInfoService;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayOrderController extends BaseController {
    private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");


    @Autowired
    private IPayMerchantService merchantService;
    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private IPayOrderInfoService orderInfoService;

    @Autowired
    private IPayRechargeTicketService rechargeTicketService;

    @Autowired
    private RechargeQueueService rechargeQueueService;

    @Autowired
    private MqSenderService senderService;
    @Autowired
    private RedisCache redisCache;

    @Autowired
    private IPayOrderService iPayOrderService;

    @Autowired
    private IPaySupplierOrderService paySupplierOrderService;

    @Autowired
    ProxyUtils proxyUtils;

    @Autowired
    private IUserInfoService userInfoService;

    /**
     * 订单创建
     */
    @GetMapping("/api/pay")
    public R create(@Valid PayOrderInfo orderInfo, HttpServletRequest request) {

        // Declared outside the try so the balance computed there can travel in the monitor message
        // after a ticket is matched; nothing is deducted in this method.
        BigDecimal sysBalance = null;
        // 获取客户端真实IP
        String ip = NetWorkUtil.getIpAddress(request);
        //1. 检测商户签名等信息
        PayMerchant merchant = merchantService.getSecretAndRateByMerchantId(orderInfo.getMerchantId());
        if (StringUtils.isNull(merchant)) {
            return new R(CodeConstant.实体编号错误, "实体编号错误");
        }
        // Every exception in this block, not only one from signing (for example a non-numeric ts
        // or a missing balance record), is answered as 签名错误.
        try {
            if (!SignUtils.getSign(orderInfo, merchant.getSecret()).equals(orderInfo.getSign())) {
                pay_order_logger.error("[签名验证]##########签名错误#########商户号[{}]", orderInfo.getMerchantId());
                return new R(CodeConstant.签名错误, "签名错误");
            }

            //判断时间是否超过五分钟
            if (StringUtils.isEmpty(orderInfo.getTs())) {
                pay_order_logger.info("超时订单发起缺少时间 {},order is {}", ip, orderInfo.getOrderNo());
                return new R(CodeConstant.签名错误, "缺少参数");
            }
            String ts = orderInfo.getTs();
            long nowTime = System.currentTimeMillis();
            //时间超过五分钟
            double space = (nowTime - Long.valueOf(ts)) / (1000 * 60l);
            if (space > 5) {
                pay_order_logger.info("超时订单发起 {},order is {}", ip, orderInfo.getOrderNo());
                return new R(CodeConstant.签名错误, "订单超时已关闭，请重新发起！");
            }
            //检测系统余额是否充足
            BigDecimal sysRate = new BigDecimal(0.005);
            BigDecimal sysAmount = userInfoService.getById(8).getExtend1();
            sysBalance = sysAmount.subtract(orderInfo.getMoney().multiply(sysRate));
            float sysAmountF = sysAmount.floatValue();
            float sysBalanceF = sysBalance.floatValue();
            if (sysAmountF <= 0 || sysBalanceF <= 0) {
                pay_order_logger.info("系统余额不足 {},order is {}", ip, orderInfo.getOrderNo());
                return new R(CodeConstant.签名错误, "系统余额不足,无法下单，请联系管理员！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay_order_logger.error("[签名验证]######计算签名异常#######");
            return new R(CodeConstant.签名错误, "签名错误");
        }

        //1.异步插入订单
        CompletableFuture.runAsync(() -> {
            try {
                iPayOrderService.insert(orderInfo);
            } catch (Exception e) {
                pay_order_logger.error("下单请求记录插入异常" + orderInfo.getOrderNo(), e);
            }
        });


        //2. 检测缓存是否存在订单
        PayOrderList order = orderListService.hasCacheAndGetOrder(orderInfo);
        //3. 缓存订单存在， 直接返回
        if (StringUtils.isNotNull(order)) {
            return R.successMonitor("匹配成功", order.getRechargeTicket().getPayUrl(), order.getRechargeTicket().getQueryUrl());
        }

        //4. 检查订单号是否重复
        int row = orderInfoService.count(new QueryWrapper<PayOrderInfo>()
                .eq("order_no", orderInfo.getOrderNo())
                .eq("merchant_id", orderInfo.getMerchantId()));
        if (row > 0) {
            return new R(CodeConstant.订单号重复, "订单重复");
        }


        //5. 寻单操作
        Long fen = orderInfo.getMoney().multiply(new BigDecimal(100)).longValue();
        PayRechargeTicket rechargeTicket = rechargeQueueService.getOneRechargeOrder(orderInfo.getPayType(), fen, ip);
        // Having no free ticket is not an error: the merchant gets a success reply saying matching
        // is in progress, and no order is created.
        if (StringUtils.isNull(rechargeTicket)) {
            return R.success("正在匹配订单...");
        }
        try {
            //6. 匹配成功. 下单, 通知排队业务.
            order = orderListService.createOrder(orderInfo, rechargeTicket, merchant.getRate());
        } catch (Exception e) {
            e.printStackTrace();
            pay_order_logger.error("订单插入异常" + orderInfo.getOrderNo(), e);
            return R.error("订单创建失败");
        }
        if (StringUtils.isNull(order)) {
            return R.error("下单失败");
        }

        //7. 修改状态
        if (rechargeTicketService.updateTicketStatusToPaying(rechargeTicket.getTicketId(), orderInfo.getOrderNo())) {
            //存在ticketId的时间参数，取出来。然后设置上p参数，然后存进去。
            PayTime payTime = redisCache.getPayTimeCache(rechargeTicket.getTicketId());
            // The pay-time entry is updated only when one already exists for the ticket: p becomes
            // the current epoch millis and the entry is saved again with expiry argument 4.
            if (payTime != null) {
                payTime.setP(new Date().getTime());
                redisCache.savePayTimeCacheExpire(payTime, rechargeTicket.getTicketId(), 4L);
            }
            //8. 监视
            MonitorParam param = new MonitorParam();
            param.setCompany(rechargeTicket.getCompany());
            param.setOrderId(order.getOrderId());
            param.setQueryUrl(rechargeTicket.getQueryUrl());
            param.setTicketNo(rechargeTicket.getTicketNo());
            param.setTimeStamp(DateUtils.getNowDate());
            param.setTicketId(rechargeTicket.getTicketId());
            param.setMonitor(rechargeTicket.getMonitor());
            param.setPlatformMerchantId(rechargeTicket.getPlatformMerchantId());
            param.setSysBalance(sysBalance);
            senderService.sendMonitorPayMsg(param);
            //9. 请求成功
            return R.successMonitor("匹配成功", rechargeTicket.getPayUrl(), rechargeTicket.getQueryUrl());
        } else {
            return R.error("下单失败");
        }

    }

    /**
     * 订单查询接口
     */
    @PostMapping("/api/pay/query")
    public R query(@Valid @RequestBody QueryParamVo queryParamVo) {
        pay_order_logger.info("[商户请求查单]####### 商户请求查单 #######");
        // The whole query body, its sign included, is written to the pay-order log.
        pay_order_logger.info("[查单参数]{}", queryParamVo.toString());
        //验证商户sign是否有效
        PayMerchant merchant = merchantService.getSecretAndRateByMerchantId(queryParamVo.getMerchantId());
        if (StringUtils.isNull(merchant)) {
            return new R(CodeConstant.实体编号错误, "实体编号错误");
        }
        try {
            // Same signing check as order creation, applied to the query body with the merchant's
            // secret.
            if (!SignUtils.getSign(queryParamVo, merchant.getSecret()).equals(queryParamVo.getSign())) {
                pay_order_logger.error("[签名验证]##########签名错误#########商户号[{}]", queryParamVo.getMerchantId());
                return new R(CodeConstant.签名错误, "签名错误");
            }

        } catch (Exception e) {
            e.printStackTrace();
            pay_order_logger.error("[签名验证]######计算签名异常#######");
            return new R(CodeConstant.签名错误, "签名错误");
        }

        //齐全信息查询单号是从pay_order_info查询
        QueryWrapper wrapper = new QueryWrapper();
        wrapper.eq("merchant_id", queryParamVo.getMerchantId());
        wrapper.eq("order_no", queryParamVo.getOrderNo());
        PayOrderInfo orderInfo = (PayOrderInfo) orderInfoService.getOne(wrapper);
        if (StringUtils.isNull(orderInfo)) {
            return new R(CodeConstant.订单不存在, "订单不存在");
        }
        return R.success(orderInfo);
    }

    /**
     * 后台测试话单的回调通知地址
     */
    @RequestMapping("/api/pay/test")
    public String test() {
        // Mapped without a method restriction, so every HTTP method gets this same text, and no
        // input is read.
        return "success";
    }


}
