/*
 * Publishes Quartz job management commands to RabbitMQ. Each call wraps a method name and the job,
 * serialised with fastjson, into one JSON object, logs it with a send timestamp, and sends it
 * through the injected AmqpTemplate for a consumer to act on.
 */
package com.calneza.modules.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.modules.job.domain.SysJob;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * mq消息生产者  用于发送quartz定时任务管理消息
 */
@Component
public class MqSenderService {

    private final static Logger log = LoggerFactory.getLogger(MqSenderService.class);

    @Autowired
    private AmqpTemplate rabbitTemplate;

    /* 向mq发送任务调度消息 */
    public void sendQuartzManageMsg(String methodName, SysJob job){

        JSONObject message = new JSONObject();
        message.put("method", methodName);
        message.put("job", JSON.toJSON(job));
        String json = message.toJSONString();
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
        // this bean is shared across threads.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        log.info("[quartz任务消息] 发送时间: {} -- [{}]", sf.format(new Date()), json);
        // With AmqpTemplate's three-argument overload, "quartz.manage.queue" is used as both the
        // exchange name and the routing key.
        rabbitTemplate.convertAndSend("quartz.manage.queue", "quartz.manage.queue", json);
    }

}
