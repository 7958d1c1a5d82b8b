package com.calneza.common.constant;

/**
 * 商户订单常量
 */
public class OrderConstants
{
    /** 商户订单缓存键前缀 */
    private static final String 订单缓存前缀 = "pay_order:";

    /** 商户订单缓存的过期时间（秒） */
    public static final int 订单过期时间 = 300;

    /**
     * 商户订单缓存的 redis 键：前缀 + 商户号 + ":" + 商户订单号
     *
     * @param merchantId 商户号
     * @param orderNo 商户订单号
     * @return redis 键
     */
    public static String get订单缓存redis键名(Long merchantId, String orderNo)
    {
        return 订单缓存前缀 + merchantId + ":" + orderNo;
    }
}
