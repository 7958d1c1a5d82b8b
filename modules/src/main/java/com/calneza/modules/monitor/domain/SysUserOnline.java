package com.calneza.modules.monitor.domain;

import lombok.Data;

/**
 * 当前在线会话（由登录用户及其令牌得出，不是数据库表）
 */
@Data
public class SysUserOnline {

    /**
     * 会话编号（登录令牌）
     */
    private String tokenId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 登录IP地址
     */
    private String ipaddr;
}
