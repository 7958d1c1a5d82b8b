package com.calneza.common.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

import com.calneza.common.payTime.PayTime;

/**
 * spring redis 工具类
 * 值以带类型信息的 JSON 存储（见 RedisConfig），各服务读写同一份数据
 */
@SuppressWarnings(value = { "unchecked", "rawtypes" })
@Component
public class RedisCache
{
    /** 支付计时器缓存键前缀，键为 前缀 + 编号（话单编号） */
    private static final String PAY_TIME_KEY = "pay_time:";

    /** 直接开放给业务使用的模板（等待队列 list、过期清理 zset 等） */
    @Autowired
    public RedisTemplate redisTemplate;

    /**
     * 缓存基本的对象，Integer、String、实体类等
     *
     * @param key 缓存的键值
     * @param value 缓存的值
     */
    public <T> void setCacheObject(final String key, final T value)
    {
        redisTemplate.opsForValue().set(key, value);
    }

    /**
     * 缓存基本的对象，Integer、String、实体类等
     *
     * @param key 缓存的键值
     * @param value 缓存的值
     * @param timeout 时间
     * @param timeUnit 时间颗粒度
     */
    public <T> void setCacheObject(final String key, final T value, final long timeout, final TimeUnit timeUnit)
    {
        redisTemplate.opsForValue().set(key, value, timeout, timeUnit);
    }

    /**
     * 获得缓存的基本对象。
     *
     * @param key 缓存键值
     * @return 缓存键值对应的数据，不存在时为 null
     */
    public <T> T getCacheObject(final String key)
    {
        return (T) redisTemplate.opsForValue().get(key);
    }

    /**
     * 删除单个对象
     *
     * @param key 缓存键值
     * @return 是否删除了该键
     */
    public boolean deleteObject(final String key)
    {
        return Boolean.TRUE.equals(redisTemplate.delete(key));
    }

    /**
     * 保存支付计时器，不设过期时间
     *
     * @param payTime 计时器
     * @param id 编号（话单编号）
     */
    public void savePayTimeCache(PayTime payTime, String id)
    {
        setCacheObject(PAY_TIME_KEY + id, payTime);
    }

    /**
     * 读取支付计时器
     *
     * @param id 编号（话单编号）
     * @return 计时器，不存在时为 null
     */
    public PayTime getPayTimeCache(String id)
    {
        return getCacheObject(PAY_TIME_KEY + id);
    }

    /**
     * 保存支付计时器，并在给定分钟数后过期
     *
     * @param payTime 计时器
     * @param id 编号（话单编号）
     * @param minutes 过期时间（分钟）
     */
    public void savePayTimeCacheExpire(PayTime payTime, String id, Long minutes)
    {
        setCacheObject(PAY_TIME_KEY + id, payTime, minutes, TimeUnit.MINUTES);
    }
}
