/*
 * Declares the RabbitMQ objects for quartz job-management messages: one queue and one direct
 * exchange, both named quartz.manage.queue, bound with that same string as the routing key.
 */
package com.calneza.modules.mq;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description 队列配置（quartz定时任务管理消息，交换机、队列与routing同名）
 */
@Configuration
public class RabbitConfig {

    //quartz任务管理---队列、交换机、routing
    public static final String QUARTZ_MANAGE_QUEUE = "quartz.manage.queue";

    //quartz任务管理队列（持久化，消息留待定时任务服务消费）
    @Bean
    public Queue quartzManageQueue() {
        // The single-argument Queue constructor makes a durable queue, so unconsumed messages
        // survive a broker restart.
        return new Queue(QUARTZ_MANAGE_QUEUE);
    }

    //quartz任务管理交换机
    @Bean
    DirectExchange quartzManageDirectExchange() {
        return new DirectExchange(QUARTZ_MANAGE_QUEUE);
    }

    //quartz任务管理交换机和队列
    @Bean
    Binding bindingQuartzManageDirect() {
        // Inside a @Configuration class these bean-method calls return the registered singletons,
        // so the binding links the same queue and exchange beans.
        return BindingBuilder.bind(quartzManageQueue()).to(quartzManageDirectExchange())
                .with(QUARTZ_MANAGE_QUEUE);
    }
}
