/*
 * Issues login captchas. Each call makes a text with the captchaProducer bean and stores it in
 * Redis under a fresh key with a two-minute expiry. It returns that key together with the JPEG
 * image as Base64.
 */
package com.calneza.framework.web.controller;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.R;
import com.google.code.kaptcha.Producer;

/**
 * 验证码操作处理
 * 验证码存入 redis 的 captcha_codes:uuid，2 分钟有效；登录（SysLoginService）按 uuid 取出比对并删除
 */
@RestController
public class CaptchaController
{
    /** 验证码缓存键前缀 */
    public static final String CAPTCHA_CODE_KEY = "captcha_codes:";

    /** 验证码有效期（分钟） */
    public static final int CAPTCHA_EXPIRATION = 2;

    @Resource(name = "captchaProducer")
    private Producer captchaProducer;

    @Autowired
    private RedisCache redisCache;

    /**
     * 生成验证码
     *
     * @return uuid 与 base64 编码的 jpg 图片（img）
     */
    @GetMapping("/captchaImage")
    public R getCode() throws IOException
    {
        // 保存验证码信息
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Removing the dashes leaves 32 hex characters, so a key is captcha_codes: followed by
        // those characters.
        String verifyKey = CAPTCHA_CODE_KEY + uuid;

        // 生成验证码
        String code = captchaProducer.createText();
        BufferedImage image = captchaProducer.createImage(code);
        // The text is stored before the image is encoded and returned, so a client holding the
        // reply can already log in with it.
        redisCache.setCacheObject(verifyKey, code, CAPTCHA_EXPIRATION, TimeUnit.MINUTES);

        // 转换流信息写出
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", os);

        R ajax = R.success();
        ajax.put("uuid", uuid);
        // Plain Base64 with no data: prefix; a client adds that itself to show the image.
        ajax.put("img", Base64.getEncoder().encodeToString(os.toByteArray()));
        return ajax;
    }
}
