/*
 * Registers two Redis-backed beans that share one serialization scheme: a RedisTemplate for direct
 * reads and writes, and a CacheManager for Spring's cache annotations. Both write keys as plain
 * strings and values as fastjson JSON carrying type names, so a value written through either one
 * reads back as the same class in any service using this configuration.
 */
package com.calneza.common.config;

import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializationContext;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import com.alibaba.fastjson.support.spring.GenericFastJsonRedisSerializer;

/**
 * redis配置
 * 键用字符串，值用带类型信息（@type）的 JSON，这样话单、订单、计时器等对象在任何一个服务里都能原样读回；
 * Spring 缓存（@Cacheable/@CacheEvict）也存在 redis 中，一个服务的清除其它服务立即可见
 */
@Configuration
@EnableCaching
public class RedisConfig
{
    @Bean
    public RedisTemplate<Object, Object> redisTemplate(RedisConnectionFactory connectionFactory)
    {
        // Without the serializers set below, RedisTemplate falls back to JDK serialization, whose
        // binary values would not match the JSON written by the cache manager.
        RedisTemplate<Object, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);

        StringRedisSerializer keySerializer = new StringRedisSerializer();
        // fastjson 序列化值，写入类名以便反序列化回原来的类型
        GenericFastJsonRedisSerializer redisValueSerializer = new GenericFastJsonRedisSerializer();

        // 使用StringRedisSerializer来序列化和反序列化redis的key值
        template.setKeySerializer(keySerializer);
        // Plain values and hash values use the same serializer instance, so an object decodes the
        // same way whether it is stored under a key or inside a hash.
        template.setValueSerializer(redisValueSerializer);

        // Hash的key也采用StringRedisSerializer的序列化方式
        template.setHashKeySerializer(keySerializer);
        template.setHashValueSerializer(redisValueSerializer);

        // Called only after every serializer is set, because it completes the template's setup
        // from those properties.
        template.afterPropertiesSet();
        return template;
    }

    /**
     * 缓存管理器：值的序列化与 redisTemplate 相同，不设过期时间（由各处 @CacheEvict 清除）
     */
    @Bean
    public CacheManager cacheManager(RedisConnectionFactory connectionFactory)
    {
        // Starts from defaultCacheConfig, so its other defaults, such as the cache-name key
        // prefix, are kept; only the key and value serializers are replaced to match the template.
        RedisCacheConfiguration config = RedisCacheConfiguration.defaultCacheConfig()
                .serializeKeysWith(RedisSerializationContext.SerializationPair.fromSerializer(new StringRedisSerializer()))
                .serializeValuesWith(RedisSerializationContext.SerializationPair.fromSerializer(new GenericFastJsonRedisSerializer()));
        // These defaults apply to every cache name, because no per-cache configuration is
        // registered.
        return RedisCacheManager.builder(connectionFactory)
                .cacheDefaults(config)
                .build();
    }
}
