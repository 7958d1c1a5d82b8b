/*
 * 替身（stand-in）：联通的充值系统（产码渠道 PaymentLT）。
 * 真实的渠道在运营商一侧，这里没有；产码由 StubProduceChannel 按面额卡算出，
 * 不在任何服务的主类路径上（运行时以 -Dloader.path 加入，测试以 test 依赖加入）。
 */
package com.calneza.stubs.channel;

import org.springframework.stereotype.Component;

/**
 * 联通产码渠道的替身，bean 名称 PaymentLT
 */
@Component("PaymentLT")
public class PaymentLT extends StubProduceChannel
{
    @Override
    protected String carrier()
    {
        return "unicom";
    }
}
