/*
 * 替身（stand-in）：电信的充值系统（产码渠道 telecomNewDX）。
 * 真实的渠道在运营商一侧，这里没有；产码由 StubProduceChannel 按面额卡算出，
 * 不在任何服务的主类路径上（运行时以 -Dloader.path 加入，测试以 test 依赖加入）。
 */
package com.calneza.stubs.channel;

import org.springframework.stereotype.Component;

/**
 * 电信产码渠道的替身，bean 名称 telecomNewDX
 */
@Component("telecomNewDX")
public class TelecomNewDX extends StubProduceChannel
{
    @Override
    protected String carrier()
    {
        return "telecom";
    }
}
