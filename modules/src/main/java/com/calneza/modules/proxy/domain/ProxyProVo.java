package com.calneza.modules.proxy.domain;

import lombok.Data;

/**
 * 按省份分组统计的代理数量
 */
@Data
public class ProxyProVo {

    /**
     * 省份
     */
    private String pro;
    /**
     * 代理数量
     */
    private Integer num;
}
