/*
 * Provides one admin endpoint. It compares the secret in the URL path with the configured
 * cen.signKey, then deletes the Redis proxy-IP list of every province in ProvicneEnum. A wrong key
 * is logged and answered with an error, and Redis is left unchanged.
 */
package com.calneza.modules.controller;

import com.calneza.common.enums.ProvicneEnum;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台调用的接口，以 cen.signKey 校验
 */
@RestController
@RequestMapping("/admin/api")
public class AdminApiController extends BaseController {
    private static final Logger pay_order_logger = LoggerFactory.getLogger("pay-order");

    @Value("${cen.signKey}")
    private String signKey;

    @Autowired
    private RedisCache redisCache;

    /**
     * 清理代理ip：清空各省的代理ip列表 proxy:ip:省份简码
     */
    @GetMapping("/clearProxy/{signKey}")
    public R clearProxy(@PathVariable("signKey") String key) {
        // The injected property is the receiver of equals, so a null path value just fails the
        // comparison; the property itself must be configured or injection fails at startup.
        if (!signKey.equals(key)) {
            pay_order_logger.error("[清理代理ip]##########密钥错误#########");
            return R.error("密钥错误");
        }
        for (ProvicneEnum province : ProvicneEnum.values()) {
            // Each key is proxy:ip: followed by the province code, so a code X gives proxy:ip:X;
            // deleting a key that does not exist has no effect, so provinces without a list pass
            // silently.
            String proxyIpKey = "proxy:ip:%s";
            redisCache.redisTemplate.delete(String.format(proxyIpKey, province.getCode()));
        }
        pay_order_logger.info("[清理代理ip] 已清空各省代理ip列表");
        return R.success("清理成功");
    }
}
