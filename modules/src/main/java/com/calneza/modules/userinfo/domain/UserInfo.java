package com.calneza.modules.userinfo.domain;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 用户信息
 * </p>
 */
@TableName("user_info")
@Data
public class UserInfo {

    /**
     * 主键id
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    /**
     * 扩展字段1（系统余额）
     */
    private BigDecimal extend1;
}
