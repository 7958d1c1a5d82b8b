/*
 * Maps pay_proxy_pro, the same table PayProxyServerMapper reads by id and pro_code.
 */
package com.calneza.modules.proxyset.domain;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("pay_proxy_pro")
public class ProxySet {

    private Integer id;             // 商品组ID
    private String proName;         // 商品组名称
    private String getUrl;          // 获取代理接口
    private Integer reservedNum;    // 最低保留数量
}
