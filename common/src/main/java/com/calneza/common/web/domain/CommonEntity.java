/*
 * Adds the audit columns on top of BaseEntity's query fields; @JsonFormat fixes how the two dates
 * appear in JSON, and equals and hashCode include the inherited beginTime and endTime through
 * callSuper.
 */
package com.calneza.common.web.domain;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 带创建、更新信息的Entity基类
 * 这四个字段是表字段：create_by、create_time、update_by、update_time
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CommonEntity extends BaseEntity
{
    private static final long serialVersionUID = 1L;

    /** 创建者 */
    private String createBy;

    /** 创建时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    /** 更新者 */
    private String updateBy;

    /** 更新时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;
}
