package com.calneza.modules;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 业务层测试上下文：公共类与业务层，数据库由 sql/calneza.sql 建立
 */
@SpringBootApplication(scanBasePackages = "com.calneza")
@MapperScan("com.calneza.modules.**.mapper")
public class ModulesTestApplication
{
}
