/*
 * Defines the Kaptcha producer bean that CaptchaController injects by name; every setting is a
 * string property read through Kaptcha's Config.
 */
package com.calneza.framework.config;

import java.util.Properties;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.google.code.kaptcha.impl.DefaultKaptcha;
import com.google.code.kaptcha.util.Config;

/**
 * 验证码配置
 * 4 位字母数字，160x60 的图片
 */
@Configuration
public class CaptchaConfig
{
    @Bean(name = "captchaProducer")
    public DefaultKaptcha getKaptchaBean()
    {
        DefaultKaptcha defaultKaptcha = new DefaultKaptcha();
        Properties properties = new Properties();
        // 是否有边框
        properties.setProperty("kaptcha.border", "yes");
        // 验证码文本字符颜色
        properties.setProperty("kaptcha.textproducer.font.color", "black");
        // 验证码图片宽度、高度
        properties.setProperty("kaptcha.image.width", "160");
        properties.setProperty("kaptcha.image.height", "60");
        // 验证码文本字符大小
        properties.setProperty("kaptcha.textproducer.font.size", "38");
        // 验证码文本字符集（去掉容易看错的 0、o、1、l、i）
        properties.setProperty("kaptcha.textproducer.char.string", "23456789abcdefghjkmnpqrstuvwxyz");
        // 验证码文本字符长度
        properties.setProperty("kaptcha.textproducer.char.length", "4");
        // 验证码文本字体样式（没有时用系统默认字体）
        properties.setProperty("kaptcha.textproducer.font.names", "Arial,Courier");
        // 图片样式 阴影
        properties.setProperty("kaptcha.obscurificator.impl", "com.google.code.kaptcha.impl.ShadowGimpy");
        // Kaptcha reads all settings through this Config, so every property has to be set before
        // this line.
        defaultKaptcha.setConfig(new Config(properties));
        return defaultKaptcha;
    }
}
