/*
 * Response body for paged lists, filled by BaseController.getDataTable with a success code, the
 * rows and the total count; msg is an int, not text.
 */
package com.calneza.common.web.page;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 表格分页数据对象
 */
@Data
public class TableDataInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** 总记录数 */
    private long total;

    /** 列表数据 */
    private List<?> rows;

    /** 消息状态码 */
    private int code;

    /** 附带的数值信息（如代理页面的联通图片队列长度） */
    private int msg;
}
