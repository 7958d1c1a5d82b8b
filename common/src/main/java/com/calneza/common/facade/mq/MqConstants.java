package com.calneza.common.facade.mq;

/**
 * 消息队列常量
 */
public class MqConstants
{
    /** 话单产码的最大重试次数，错误次数超过该值即产码失败 */
    public static final int maxAttempts = 3;
}
