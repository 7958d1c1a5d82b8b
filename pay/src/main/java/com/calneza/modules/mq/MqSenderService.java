/*
 * Publishes payment events to RabbitMQ. Each public method turns one PayRechargeTicket or
 * MonitorParam into a fastjson JSON string, logs it with a timestamp, and sends it through the
 * injected AmqpTemplate to a fixed exchange and routing key. Most of these names come from
 * RabbitConfig constants, so the bindings declared there decide which queue each message reaches.
 * The recharge-order and supplier-settlement names are written as literals here and must be kept
 * in step with the broker side by hand. The methods share only the template and the logger, so
 * they can be called in any order.
 */
package com.calneza.modules.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.modules.domain.MonitorParam;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.AmqpException;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessagePostProcessor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 消息队列发送接口
 */
@Component
public class MqSenderService {

    private static final Logger log = LoggerFactory.getLogger(MqSenderService.class);

    /**
     * Every send in this class goes through this single template; no per-call correlation data is
     * passed to it.
     */
    @Autowired
    private AmqpTemplate rabbitTemplate;

    /**
     * 充值订单消息发送
     *
     * @param rechargeTicket
     */
    public void sendRechargeOrderMsg(PayRechargeTicket rechargeTicket) {
        // The same JSON text is both logged and sent, so the log line shows exactly the payload
        // that consumers will parse.
        String tciket = JSON.toJSONString(rechargeTicket);
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe, and
        // a shared instance could corrupt timestamps when sends run concurrently.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[充值订单队列] 发送时间: {} -- [{}]", sf.format(new Date()), tciket);
        // The String body is converted by the template's message converter, so consumers read it
        // back as JSON text.
        this.rabbitTemplate.convertAndSend("recharge.order.wait.exchange", "recharge.order.wait.routing",
                tciket);
    }

    /**
     * 订单超时消息发出
     *
     * @param rechargeTicket
     */
    public void sendTicketDelayMsg(PayRechargeTicket rechargeTicket, Integer delayTime) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The log uses toString() while the body uses JSON, so the logged text may not match the
        // payload byte for byte.
        log.info("[MQ延迟消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), rechargeTicket.toString());
        // The routing key is the queue-name constant, which is the key that bindingTicketDelay
        // binds the delay queue with; if either side changes, delayed messages stop reaching that
        // queue.
        rabbitTemplate.convertAndSend(RabbitConfig.TICKET_DELAY_EXCHANGE, RabbitConfig.TICKET_DELAY_QUEUE,
                JSONObject.toJSONString(rechargeTicket), new MessagePostProcessor() {
                    // The post-processor runs just before publishing, letting the delay be
                    // attached to this one message.
                    @Override
                    public Message postProcessMessage(Message message) throws AmqpException {
                        // 延迟时间以毫秒计
                        message.getMessageProperties().setHeader("x-delay", delayTime * 1000);
                        // The same message instance that was passed in is returned, and it is what
                        // gets published.
                        return message;
                    }
                });
    }

    /**
     * 发送移动的预产码消息到队列
     *
     * @param rechargeTicket
     */
    public void sendTicketProduceByYDMsg(PayRechargeTicket rechargeTicket) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[移动][MQ预产码消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), rechargeTicket.toString());
        // Each carrier has its own exchange and routing-key pair, bound in RabbitConfig to that
        // carrier's own pre-production queue.
        rabbitTemplate.convertAndSend(RabbitConfig.TICKET_PRODUCE_EXCHANGE_YD, RabbitConfig.TICKET_PRODUCE_YD_ROUTING,
                JSONObject.toJSONString(rechargeTicket));
    }

    /**
     * 发送联通的预产码消息到队列
     *
     * @param rechargeTicket
     */
    public void sendTicketProduceByLTMsg(PayRechargeTicket rechargeTicket) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[联通][MQ预产码消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), rechargeTicket.toString());
        // The LT pair routes only to ticket.produce.queue.lt through bindingTicketProduceLTDirect.
        rabbitTemplate.convertAndSend(RabbitConfig.TICKET_PRODUCE_EXCHANGE_LT, RabbitConfig.TICKET_PRODUCE_LT_ROUTING,
                JSONObject.toJSONString(rechargeTicket));
    }

    /**
     * 发送电信的预产码消息到队列
     *
     * @param rechargeTicket
     */
    public void sendTicketProduceByDXMsg(PayRechargeTicket rechargeTicket) {
        System.out.println("api中的电信队列queue");
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[电信][MQ预产码消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), rechargeTicket.toString());
        // The DX pair lands in ticket.produce.queue.ZOUREN, the queue that
        // MqTicketProduceDXReceiver listens on.
        rabbitTemplate.convertAndSend(RabbitConfig.TICKET_PRODUCE_EXCHANGE_DX, RabbitConfig.TICKET_PRODUCE_DX_ROUTING,
                JSONObject.toJSONString(rechargeTicket));
    }

    /**
     * 供货商结算
     *
     * @param rechargeTicket
     */
    public void sendSupplierSettlement(PayRechargeTicket rechargeTicket) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[供货商结算][消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), rechargeTicket.toString());
        // These literals must match RabbitConfig's supplierSettlementExchange name and the key
        // used in bindingSupplierMoneyHandleDirect.
        rabbitTemplate.convertAndSend("supplier.settlement.exchange", "supplier.settlement.routing",
                JSONObject.toJSONString(rechargeTicket));
    }

    /**
     * 商户下单后发送支付监视消息
     *
     * @param monitorParam
     */
    public void sendMonitorPayMsg(MonitorParam monitorParam) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[支付监视][消息发送] 发送时间: {} -- [{}]", sf.format(new Date()), monitorParam.toString());
        // Routed by bindingMonitorPayDirect into monitor.pay.queue.
        rabbitTemplate.convertAndSend(RabbitConfig.MONITOR_PAY_EXCHANGE, RabbitConfig.MONITOR_PAY_ROUTING,
                JSONObject.toJSONString(monitorParam));
    }
}
