package com.calneza.modules.proxy.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 代理商品组（省份） pay_proxy_pro
 */
@Data
@TableName("pay_proxy_pro")
public class PayProxyPro {

    /**
     * 商品组ID
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    /**
     * 省份编码
     */
    private String proCode;
    /**
     * 商品组名称
     */
    private String proName;
    /**
     * 获取代理接口
     */
    private String getUrl;
    /**
     * 最低保留数量
     */
    private Integer reservedNum;
}
