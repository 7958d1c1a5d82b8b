/*
 * Reuses the whole DxRealTimeGenerateUrl flow and overrides only getChannel, so inherited logic
 * that reads it uses PaymentLT.
 */
package com.calneza.modules.LtUrl;

import com.calneza.modules.DxUrl.DxRealTimeGenerateUrl;

import org.springframework.stereotype.Component;

/**
 * 联通支付前实时产码
 * 流程与电信相同，产码通道为 PaymentLT（监听标识 PaymentLT_monitor）
 */
@Component
public class LtRealTimeGenerateUrl extends DxRealTimeGenerateUrl {

    @Override
    protected String getChannel() {
        return "PaymentLT";
    }
}
