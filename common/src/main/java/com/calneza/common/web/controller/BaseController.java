/*
 * Shared helpers for list and write endpoints. startPage reads paging and sort parameters from the
 * current request and arms PageHelper, the controller then runs its query, and getDataTable wraps
 * the resulting list. getWrapper builds MyBatis-Plus conditions from an entity, and toAjax maps
 * write results to R. startPage has to be called right before the query it should page.
 */
package com.calneza.common.web.controller;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.web.domain.BaseEntity;
import com.calneza.common.web.page.TableDataInfo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

/**
 * web层通用数据处理
 */
public class BaseController
{
    /**
     * 设置请求分页数据
     * 请求参数 pageNum、pageSize 都有时才分页；orderByColumn（驼峰字段名）与 isAsc（asc/desc 或 ascending/descending）决定排序
     */
    protected void startPage()
    {
        HttpServletRequest request = ServletUtils.getRequest();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        // Unless both numbers are given, no paging is set up and the query returns every row.
        if (StringUtils.isEmpty(pageNum) || StringUtils.isEmpty(pageSize))
        {
            return;
        }
        String orderBy = getOrderBy(request.getParameter("orderByColumn"), request.getParameter("isAsc"));
        // A non-numeric pageNum or pageSize makes parseInt throw NumberFormatException. PageHelper
        // keeps this setting per thread and applies it to the next query only.
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize), orderBy);
    }

    /**
     * 排序语句：列名（驼峰转下划线） + 方向；没有排序列时为 null
     */
    private String getOrderBy(String orderByColumn, String isAsc)
    {
        if (StringUtils.isEmpty(orderByColumn))
        {
            return null;
        }
        // Example: orderByColumn "createTime" with isAsc "descending" gives "create_time desc".
        String column = com.baomidou.mybatisplus.core.toolkit.StringUtils.camelToUnderline(orderByColumn);
        String direction = "asc";
        // Any other value, including null or "ascending", leaves the direction as asc.
        if ("desc".equalsIgnoreCase(isAsc) || "descending".equalsIgnoreCase(isAsc))
        {
            direction = "desc";
        }
        return column + " " + direction;
    }

    /**
     * 响应请求分页数据
     */
    protected TableDataInfo getDataTable(List<?> list)
    {
        TableDataInfo rspData = new TableDataInfo();
        rspData.setCode(R.SUCCESS);
        rspData.setRows(list);
        // For a list returned by a PageHelper-paged query, PageInfo reports the full matching row
        // count; for an ordinary list the total is just its size.
        rspData.setTotal(new PageInfo<>(list).getTotal());
        return rspData;
    }

    /**
     * 查询条件：实体中非空的表字段相等，再按 beginTime、endTime 限定 create_time 范围
     */
    protected <T extends BaseEntity> QueryWrapper<T> getWrapper(T entity)
    {
        // The entity's non-null mapped fields become equality conditions; beginTime and endTime
        // are not columns, so they apply only through the range below.
        QueryWrapper<T> wrapper = new QueryWrapper<>(entity);
        // The boolean first argument adds each bound only when its string is non-empty, so either
        // end of the range can be left open.
        wrapper.ge(StringUtils.isNotEmpty(entity.getBeginTime()), "create_time", entity.getBeginTime());
        wrapper.le(StringUtils.isNotEmpty(entity.getEndTime()), "create_time", entity.getEndTime());
        return wrapper;
    }

    /**
     * 响应返回结果
     *
     * @param rows 影响行数
     * @return 操作结果
     */
    protected R toAjax(int rows)
    {
        // Zero or negative affected rows is reported as an error.
        return rows > 0 ? R.success() : R.error();
    }

    /**
     * 响应返回结果
     *
     * @param result 结果
     * @return 操作结果
     */
    protected R toAjax(boolean result)
    {
        return result ? R.success() : R.error();
    }
}
