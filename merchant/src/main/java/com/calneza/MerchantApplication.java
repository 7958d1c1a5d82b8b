/*
 * Boots the merchant back office. Scanning the root package picks up framework beans such as
 * SecurityConfig and LogAspect, and @MapperScan registers the mapper interfaces of every module's
 * mapper package.
 */
package com.calneza;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 商户后台启动程序
 */
@SpringBootApplication(scanBasePackages = "com.calneza")
@MapperScan("com.calneza.modules.**.mapper")
public class MerchantApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(MerchantApplication.class, args);
    }
}
