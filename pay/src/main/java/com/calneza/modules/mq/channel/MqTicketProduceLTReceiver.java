/*
 * Listens on the unicom pre-generation queue and hands each message, tagged with channel
 * PaymentLT, to the telecom receiver's two-argument onMessage, which runs on the mqTaskExecutor
 * pool because of @Async.
 */
package com.calneza.modules.mq.channel;

import com.calneza.modules.mq.RabbitConfig;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 联通预产码队列消费者
 * 与电信的预产码流程相同，产码通道为 PaymentLT（监听标识 PaymentLT_monitor）
 */
@Component
public class MqTicketProduceLTReceiver {

	@Autowired
	private MqTicketProduceDXReceiver produceReceiver;

	@RabbitListener(queues = RabbitConfig.TICKET_PRODUCE_QUEUE_LT)
	@Async("mqTaskExecutor")
	public void onMessage(Message message) {
		// The literal must equal the channel LtRealTimeGenerateUrl returns, PaymentLT, because the
		// monitor tag is derived from it.
		produceReceiver.onMessage(message, "PaymentLT");
	}
}
