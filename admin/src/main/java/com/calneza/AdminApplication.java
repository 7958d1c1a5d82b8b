/*
 * Boots the admin Spring application, scanning components under com.calneza and registering
 * MyBatis mapper interfaces found in any mapper package beneath com.calneza.modules.
 */
package com.calneza;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 管理后台启动程序
 */
@SpringBootApplication(scanBasePackages = "com.calneza")
@MapperScan("com.calneza.modules.**.mapper")
public class AdminApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(AdminApplication.class, args);
    }
}
