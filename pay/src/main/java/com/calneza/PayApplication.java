/*
 * Starts the payment service as a Spring Boot application: it scans components under com.calneza,
 * registers MyBatis mappers from every mapper package below com.calneza.modules, and turns on
 * scheduled tasks.
 */
package com.calneza;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 支付服务启动程序
 * 供应商下单（/api/provide）、预产码队列、商户下单（/api/pay）、延时退款队列
 */
@SpringBootApplication(scanBasePackages = "com.calneza")
@MapperScan("com.calneza.modules.**.mapper")
@EnableScheduling
public class PayApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(PayApplication.class, args);
    }
}
