/*
 * Declares the broker topology for the payment modules as Spring beans, along with a customised
 * RabbitTemplate. Ticket timeouts go through a delayed-message exchange that holds each message
 * for its x-delay and then routes it like a direct exchange into the delay queue. The three
 * carriers' pre-production, supplier settlement and pay monitoring each get their own direct
 * exchange, queue and single routing-key binding. The string constants are shared with
 * MqSenderService and the listeners, so renaming one side without the other breaks routing. The
 * template is set to mandatory publishing, and its confirm and return callbacks print what the
 * broker reports.
 */
package com.calneza.modules.mq;

import java.util.HashMap;
import java.util.Map;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.CustomExchange;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description 队列配置
 */
@Configuration
public class RabbitConfig {

    /**
     * 延迟队列
     */
    public static final String TICKET_DELAY_QUEUE = "ticket.delay.queue";

    //电信---预产队列
    public static final String TICKET_PRODUCE_QUEUE_DX = "ticket.produce.queue.ZOUREN";
    //移动---预产队列
    public static final String TICKET_PRODUCE_QUEUE_YD = "ticket.produce.queue.yd";
    //联通---预产队列
    public static final String TICKET_PRODUCE_QUEUE_LT = "ticket.produce.queue.lt";

    /**
     * 延迟队列交换机
     */
    public static final String TICKET_DELAY_EXCHANGE = "ticket.delay.exchange";
    //电信---预产交换机
    public static final String TICKET_PRODUCE_EXCHANGE_DX = "ticket.produce.exchange.ZOUREN";
    //移动---预产交换机
    public static final String TICKET_PRODUCE_EXCHANGE_YD = "ticket.produce.exchange.yd";
    //联通---预产交换机
    public static final String TICKET_PRODUCE_EXCHANGE_LT = "ticket.produce.exchange.lt";
    //电信---预产交换机routing
    public static final String TICKET_PRODUCE_DX_ROUTING = "ticket.produce.ZOUREN.routing";
    //移动---预产交换机routing
    public static final String TICKET_PRODUCE_YD_ROUTING = "ticket.produce.yd.routing";
    //联通---预产交换机routing
    public static final String TICKET_PRODUCE_LT_ROUTING = "ticket.produce.lt.routing";
    //支付监视队列
    public static final String MONITOR_PAY_QUEUE = "monitor.pay.queue";
    //支付监视交换机
    public static final String MONITOR_PAY_EXCHANGE = "monitor.pay.exchange";
    //支付监视交换机routing
    public static final String MONITOR_PAY_ROUTING = "monitor.pay.routing";

    /**
     * The queue, exchange and routing-key names here are literals repeated in
     * bindingSupplierMoneyHandleDirect and MqSenderService, so all three must change together.
     */
    @Bean
    public Queue supplierSettlementQueue() {
        // Queue(String) creates a durable, non-exclusive queue that is not auto-deleted, so it
        // survives broker restarts.
        return new Queue("supplier.settlement.queue");
    }

    @Bean
    public Queue ticketDelayQueue() {
        // Messages arrive here only after the delayed exchange releases them, which makes this
        // queue the point where ticket timeouts surface.
        return new Queue(TICKET_DELAY_QUEUE);
    }

    //电信---预产队列
    @Bean
    public Queue ticketProduceDXQueue() {
        return new Queue(TICKET_PRODUCE_QUEUE_DX);
    }

    //移动---预产队列
    @Bean
    public Queue ticketProduceYDQueue() {
        return new Queue(TICKET_PRODUCE_QUEUE_YD);
    }

    //联通---预产队列
    @Bean
    public Queue ticketProduceLTQueue() {
        return new Queue(TICKET_PRODUCE_QUEUE_LT);
    }

    //延迟交换机（x-delayed-message 类型）
    @Bean
    CustomExchange customExchange() {
        // Arguments passed when the exchange is declared on the broker.
        Map<String, Object> args = new HashMap<String, Object>();
        // x-delayed-type tells the delayed-message exchange how to route once a delay ends; direct
        // means the routing key must match the binding key exactly.
        args.put("x-delayed-type", "direct");/*参数*/
        /**
         * 1. 交换机名称
         * 2. 交换机类型
         * 3. 是否需要持久化
         * 4. 是否需要自动删除
         * 5. 其它的一些结构化参数
         */
        return new CustomExchange(TICKET_DELAY_EXCHANGE, "x-delayed-message", true, false, args);
    }

    /**
     * 供货商结算交换机
     */
    @Bean
    DirectExchange supplierSettlementExchange() {
        // DirectExchange(String) is durable and not auto-deleted by default, like the queues.
        return new DirectExchange("supplier.settlement.exchange");
    }

    //电信---预产交换机
    @Bean
    DirectExchange ticketProduceDXDirectExchange() {
        return new DirectExchange(TICKET_PRODUCE_EXCHANGE_DX);
    }

    //移动---预产交换机
    @Bean
    DirectExchange ticketProduceYDDirectExchange() {
        return new DirectExchange(TICKET_PRODUCE_EXCHANGE_YD);
    }

    //联通---预产交换机
    @Bean
    DirectExchange ticketProduceLTDirectExchange() {
        return new DirectExchange(TICKET_PRODUCE_EXCHANGE_LT);
    }

    //电信---预产交换机和队列
    @Bean
    Binding bindingTicketProduceDXDirect() {
        // Calling @Bean methods inside a @Configuration class returns the container's singleton
        // beans, so this binding refers to the same queue and exchange that are registered.
        return BindingBuilder.bind(ticketProduceDXQueue()).to(ticketProduceDXDirectExchange())
                .with(RabbitConfig.TICKET_PRODUCE_DX_ROUTING);
    }

    //移动---预产交换机和队列
    @Bean
    Binding bindingTicketProduceYDDirect() {
        // Binds the YD queue under TICKET_PRODUCE_YD_ROUTING, the key sendTicketProduceByYDMsg
        // uses.
        return BindingBuilder.bind(ticketProduceYDQueue()).to(ticketProduceYDDirectExchange())
                .with(RabbitConfig.TICKET_PRODUCE_YD_ROUTING);
    }

    //联通---预产交换机和队列
    @Bean
    Binding bindingTicketProduceLTDirect() {
        // Binds the LT queue under TICKET_PRODUCE_LT_ROUTING, the key sendTicketProduceByLTMsg
        // uses.
        return BindingBuilder.bind(ticketProduceLTQueue()).to(ticketProduceLTDirectExchange())
                .with(RabbitConfig.TICKET_PRODUCE_LT_ROUTING);
    }

    //支付监视队列
    @Bean
    public Queue monitorPayQueue() {
        return new Queue(MONITOR_PAY_QUEUE);
    }

    //支付监视交换机
    @Bean
    DirectExchange monitorPayDirectExchange() {
        return new DirectExchange(MONITOR_PAY_EXCHANGE);
    }

    //支付监视交换机和队列
    @Bean
    Binding bindingMonitorPayDirect() {
        // Messages sent with MONITOR_PAY_ROUTING to the monitor exchange go only to
        // monitor.pay.queue.
        return BindingBuilder.bind(monitorPayQueue()).to(monitorPayDirectExchange())
                .with(RabbitConfig.MONITOR_PAY_ROUTING);
    }

    /**
     * 供货商结算队列的绑定
     */
    @Bean
    Binding bindingSupplierMoneyHandleDirect() {
        // The key literal must equal the one used in sendSupplierSettlement, or settlement
        // messages are not routed.
        return BindingBuilder.bind(supplierSettlementQueue()).to(supplierSettlementExchange())
                .with("supplier.settlement.routing");
    }

    /**
     * 订单超时
     */
    @Bean
    Binding bindingTicketDelay() {
        // The binding key is the queue-name constant because sendTicketDelayMsg sends with that
        // constant as its routing key. Binding to a CustomExchange yields an argument configurer,
        // so noargs() is needed to finish the Binding.
        return BindingBuilder.bind(ticketDelayQueue()).to(customExchange()).with(RabbitConfig.TICKET_DELAY_QUEUE).noargs();
    }

    /**
     * 自定义RabbitTemplate 这个Bean配置
     *
     * @return
     */
    @Bean
    public RabbitTemplate createRabbitTemplate(ConnectionFactory connectionFactory) {
        // Built by hand rather than taken from defaults so that mandatory publishing and both
        // callbacks are set on it.
        RabbitTemplate rabbitTemplate = new RabbitTemplate();
        rabbitTemplate.setConnectionFactory(connectionFactory);
        // 设置开启Mandatory, 才能触发回调函数
        rabbitTemplate.setMandatory(true);

        // The broker's ack or nack per publish reaches this callback only when publisher confirms
        // are enabled on the connection factory. The senders pass no correlation data, so
        // correlationData prints as null.
        rabbitTemplate.setConfirmCallback(new RabbitTemplate.ConfirmCallback() {
            @Override
            public void confirm(CorrelationData correlationData, boolean ack, String cause) {
                System.out.println("ConfirmCallback:     " + "相关数据：" + correlationData);
                System.out.println("ConfirmCallback:     " + "确认情况：" + ack);
                System.out.println("ConfirmCallback:     " + "原因：" + cause);
            }
        });
        // With mandatory on, a message that the exchange cannot route to any queue is handed back
        // here, for example when the routing key has no binding. It is printed, not resent.
        rabbitTemplate.setReturnCallback(new RabbitTemplate.ReturnCallback() {
            @Override
            public void returnedMessage(Message message, int replyCode, String replyText, String exchange,
                                        String routingKey) {
                System.out.println("ReturnCallback:     " + "消息：" + message);
                System.out.println("ReturnCallback:     " + "回应码：" + replyCode);
                System.out.println("ReturnCallback:     " + "回应信息：" + replyText);
                System.out.println("ReturnCallback:     " + "交换机：" + exchange);
                System.out.println("ReturnCallback:     " + "路由键：" + routingKey);
            }
        });
        // Returned as a bean so other components can have this configured template injected.
        return rabbitTemplate;
    }
}
