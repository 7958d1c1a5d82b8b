/*
 * 替身（stand-in）：运营商充值系统。
 * 真实的产码渠道在运营商一侧，这里没有；本类按传入的面额卡算出产码结果，供 README 的运行和测试使用，
 * 不在任何服务的主类路径上（运行时以 -Dloader.path 加入，测试以 test 依赖加入）。
 */
package com.calneza.stubs.channel;

import com.calneza.common.facade.produce.IProduceChannelService;
import com.calneza.common.modules.card.domian.PayCard;
import com.calneza.common.modules.mq.ProduceResult;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;

/**
 * 运营商充值系统的替身
 * 每次产码给出新的运营商单号，支付地址和查单地址在 stub.channel.base-url（默认 cen.cashier）之下；
 * 面额卡缺少充值手机号或面额时，像运营商一样拒绝（code 1）
 */
public abstract class StubProduceChannel implements IProduceChannelService
{
    /** 支付地址与查单地址的根地址 */
    @Value("${stub.channel.base-url:${cen.cashier}}")
    private String baseUrl;

    /**
     * 运营商在收银台地址中的名称（telecom / cmcc / unicom）
     */
    protected abstract String carrier();

    @Override
    public ProduceResult produce(PayCard card, String payType)
    {
        ProduceResult result = new ProduceResult();
        if (card.getPhoneNumber() == null || card.getPhoneNumber().isEmpty())
        {
            result.setCode(1);
            result.setErrMsg("[" + carrier() + "] 缺少充值手机号");
            return result;
        }
        if (card.getAmount() == null)
        {
            result.setCode(1);
            result.setErrMsg("[" + carrier() + "] 缺少充值面额");
            return result;
        }
        String ticketNo = carrier().toUpperCase() + UUID.randomUUID().toString().replace("-", "");
        result.setCode(0);
        result.setTicketNo(ticketNo);
        result.setPayUrl(baseUrl + "/cashier/" + carrier() + "/pay/" + ticketNo + "?payType=" + payType);
        result.setQueryUrl(baseUrl + "/cashier/" + carrier() + "/query/" + ticketNo);
        result.setPhoneNumber(card.getPhoneNumber());
        result.setAmount(card.getAmount());
        return result;
    }
}
