package com.calneza.modules.proxy.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;

/**
 * 代理服务器 pay_proxy_server
 */
@Data
@TableName("pay_proxy_server")
public class PayProxyServer {

    /**
     * 代理ID
     */
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * 商品组ID（pay_proxy_pro.id）
     */
    private Integer proId;
    /**
     * 省份
     */
    private String pro;
    /**
     * 代理ip
     */
    private String ip;
    /**
     * 代理端口
     */
    private Integer port;
    /**
     * 过期时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date expireTime;
    /**
     * 创建时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;
}
