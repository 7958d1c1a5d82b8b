/*
 * Consumes delayed ticket messages. Each body is parsed as JSON into a PayRechargeTicket and
 * passed to ticketExpireHandle, which refunds or settles it. A null result ends the call after a
 * log line. Otherwise the ticket is reloaded with its order, the handled copy's settlement status
 * is copied onto it, and the supplier is notified.
 */
package com.calneza.modules.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 话单超时延迟队列消费者
 * 供应商下单后按 ticket.delay.time 延迟到达：未支付的退款，已支付的结算，然后通知供应商结果
 */
@Component
public class MqTicketDelayReceiver {

    private static final Logger pay_produce_logger = LoggerFactory.getLogger("pay-produce");

    @Autowired
    private IPayRechargeTicketService rechargeTicketService;

    @Autowired
    private IPaySupplierOrderService supplierOrderService;

    @RabbitListener(queues = RabbitConfig.TICKET_DELAY_QUEUE)
    public void onMessage(Message message) {
        // new String(byte[]) decodes with the platform default charset.
        String msg = new String(message.getBody());
        pay_produce_logger.info("[延迟队列] 接收到消息{}", msg);
        PayRechargeTicket rechargeTicket = JSONObject.toJavaObject(JSON.parseObject(msg), PayRechargeTicket.class);

        //1. 退款或结算
        PayRechargeTicket handled = rechargeTicketService.ticketExpireHandle(rechargeTicket);
        // Null covers both nothing to do and a failed handling; in either case no supplier
        // notification is sent and the listener returns normally.
        if (StringUtils.isNull(handled)) {
            pay_produce_logger.info("[延迟队列] 话单无需处理或处理失败[{}]", rechargeTicket.getTicketId());
            return;
        }

        //2. 查询出最新结果
        rechargeTicket = rechargeTicketService.findTicketAndOrderByTicketId(handled.getTicketId());
        // 结算时修改的结算状态随通知一起保存
        rechargeTicket.getOrder().setSettlementStatus(handled.getOrder().getSettlementStatus());

        //3. 通知供应商
        supplierOrderService.notifySupplier(rechargeTicket.getOrder(), rechargeTicket);
        pay_produce_logger.info("[延迟队列] 处理完成并通知供应商[{}]", rechargeTicket.getTicketId());
    }
}
