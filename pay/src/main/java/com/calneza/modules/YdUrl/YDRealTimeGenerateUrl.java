/*
 * Reuses the whole DxRealTimeGenerateUrl flow and overrides only getChannel, so inherited logic
 * that reads it uses PaymentYD.
 */
package com.calneza.modules.YdUrl;

import com.calneza.modules.DxUrl.DxRealTimeGenerateUrl;

import org.springframework.stereotype.Component;

/**
 * 移动支付前实时产码
 * 流程与电信相同，产码通道为 PaymentYD（监听标识 PaymentYD_monitor）
 */
@Component
public class YDRealTimeGenerateUrl extends DxRealTimeGenerateUrl {

    @Override
    protected String getChannel() {
        return "PaymentYD";
    }
}
