package com.calneza.common.facade.produce;

import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.modules.mq.ProduceResult;

/**
 * 产码渠道
 * 各运营商渠道以 Spring bean 注册，按 bean 名称取用（如 telecomNewDX）
 */
public interface IProduceChannelService
{
    /**
     * 生产支付码
     *
     * @param card 面额卡（已带上充值手机号、请求ip、供应商）
     * @param payType 支付方式 wechat / alipay
     * @return 产码结果
     */
    ProduceResult produce(PayCard card, String payType);
}
