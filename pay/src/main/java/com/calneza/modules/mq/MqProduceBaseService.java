/*
 * Abstract base for the carrier pre-generation consumers. A failed attempt goes to saveErrAndSend,
 * which records the error and sends the ticket back to its carrier queue with errNum raised by
 * one. checkErrNum ends the cycle once errNum passes MqConstants.maxAttempts, and
 * notifyByProduceErr reloads the ticket with its order so the supplier can be told of the failure.
 * A successful attempt chooses wechat or alipay by configured weight, and updateTicket saves the
 * ticket and only then puts it in the wait queue.
 */
package com.calneza.modules.mq;

import com.calneza.common.facade.mq.MqConstants;
import com.calneza.modules.service.RechargeQueueService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.system.service.ISysConfigService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 预产码队列消费者的公共业务
 * 错误次数检查、记录错误后重新发送到运营商的预产码队列、产码失败通知供应商、选取支付方式、保存话单并放入等待队列
 */
public abstract class MqProduceBaseService {

    private static final Logger pay_produce_logger = LoggerFactory.getLogger("pay-produce");

    @Autowired
    protected IPayRechargeTicketService rechargeTicketService;

    @Autowired
    protected IPaySupplierOrderService supplierOrderService;

    @Autowired
    protected ISysConfigService configService;

    @Autowired
    protected MqSenderService senderService;

    @Autowired
    protected RechargeQueueService rechargeQueueService;

    /**
     * 检查错误次数，超过最大重试次数返回false
     */
    protected boolean checkErrNum(PayRechargeTicket rechargeTicket) {
        // The test is strictly greater than, so errNum 0 through maxAttempts all pass; with
        // maxAttempts 3 the ticket is tried at errNum 0, 1, 2 and 3, and rejected when it reaches
        // 4.
        if (rechargeTicket.getErrNum() > MqConstants.maxAttempts) {
            pay_produce_logger.info("[预产码队列] 当前号单已达最大重试次数!自动移除[{}]", rechargeTicket.toString());
            return false;
        }
        return true;
    }

    /**
     * 记录产码错误, 错误次数加一后重新发送到运营商的预产码队列
     */
    protected void saveErrAndSend(PayRechargeTicket rechargeTicket, String errorMessage) {
        //记录错误
        rechargeTicketService.produceErr(rechargeTicket.getTicketId(), errorMessage);
        //错误次数随消息带到下一次产码
        rechargeTicket.setErrNum(rechargeTicket.getErrNum() + 1);
        //按运营商重新发送
        switch (rechargeTicket.getCompany()) {
            // The company code picks the carrier's queue; a code other than yd, lt or dx falls to
            // the empty default, so the error is recorded but the ticket is not sent again.
            case "yd":
                senderService.sendTicketProduceByYDMsg(rechargeTicket);
                break;
            case "lt":
                senderService.sendTicketProduceByLTMsg(rechargeTicket);
                break;
            case "dx":
                senderService.sendTicketProduceByDXMsg(rechargeTicket);
                break;
            default:
        }
    }

    /**
     * 产码失败 通知供应商（调用方已记录产码失败）
     */
    protected void notifyByProduceErr(PayRechargeTicket rechargeTicket) {
        //1. 查询出详细信息
        rechargeTicket = rechargeTicketService.findTicketAndOrderByTicketId(rechargeTicket.getTicketId());
        //2. 通知供应商
        supplierOrderService.notifySupplier(rechargeTicket.getOrder(), rechargeTicket);
    }

    /**
     * 获取系统支付方式，微信或者支付宝
     * 按配置 wechat.alipay.rate（微信:支付宝 的权重，如 3:7）随机选取
     */
    protected String getWechatOrAlipay() {
        String rate = configService.selectConfigByKey("wechat.alipay.rate");
        // A first part that is not a number makes Integer.parseInt throw NumberFormatException; a
        // numeric value without a colon throws ArrayIndexOutOfBoundsException on split[1]; either
        // exception reaches the caller.
        String[] split = rate.split(":");
        int wechat = Integer.parseInt(split[0]);
        int alipay = Integer.parseInt(split[1]);
        // 1 到 权重之和 之间取随机数，落在微信的权重内选微信；两个权重都为0时选支付宝
        int rand = (int) (Math.random() * (wechat + alipay) + 1);
        if (rand <= wechat) {
            return "wechat";
        }
        return "alipay";
    }

    /**
     * 保存话单，成功后放入等待队列等待商户匹配
     */
    protected boolean updateTicket(PayRechargeTicket rechargeTicket) {
        // The ticket goes into the wait queue only after the database update reports success, so a
        // ticket that failed to save is not offered to merchants, and false tells the caller
        // nothing was queued.
        if (rechargeTicketService.updateById(rechargeTicket)) {
            rechargeQueueService.pushRechargeTicket(rechargeTicket);
            return true;
        }
        return false;
    }
}
