/*
 * Carries request-only query parameters into every entity; both fields are marked as non-columns,
 * so MyBatis-Plus leaves them out of generated SQL and of the wrapper's equality conditions.
 */
package com.calneza.common.web.domain;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;

import lombok.Data;

/**
 * Entity基类
 * 只放查询用的参数，均不是表字段
 */
@Data
public class BaseEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 开始时间（按创建时间查询、清理数据用） */
    @TableField(exist = false)
    private String beginTime;

    /** 结束时间（按创建时间查询、清理数据用） */
    @TableField(exist = false)
    private String endTime;
}
