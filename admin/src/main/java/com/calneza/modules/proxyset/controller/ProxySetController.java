/*
 * Admin endpoints for proxy settings. The list endpoint returns every ProxySet row through the
 * service without paging. The edit endpoint updates one row by its id. The editAll endpoint passes
 * only the reserved number from the request body to a mapper method that applies it to all rows;
 * any other fields in the body are ignored.
 */
package com.calneza.modules.proxyset.controller;

import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.proxyset.domain.ProxySet;
import com.calneza.modules.proxyset.mapper.ProxySetMapper;
import com.calneza.modules.proxyset.service.IProxySetService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 代理设置Controller
 */
@RestController
@RequestMapping("/proxySet")
public class ProxySetController extends BaseController
{

    @Autowired
    private IProxySetService proxySetService;
    @Autowired
    private ProxySetMapper proxySetMapper;

    /**
     * 查询代理设置列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('proxyset:list:list')")
    public TableDataInfo list() {
        // No startPage call comes before this query, so the full table is returned in one page.
        return getDataTable(proxySetService.list());
    }

    //编辑保留
    @PostMapping("/edit")
    @PreAuthorize("@ss.hasPermi('proxyset:edit:byId')")
    public R editor(@RequestBody ProxySet proxy)
    {
        // toAjax turns the boolean from updateById into a success or error response.
        return toAjax(proxySetService.updateById(proxy));
    }

    //修改所有保留
    @PostMapping("/editAll")
    @PreAuthorize("@ss.hasPermi('proxyset:edit:all')")
    public R editAll(@RequestBody ProxySet proxy)
    {
        // The mapper returns an update result that toAjax converts to success or error.
        return toAjax(proxySetMapper.updateAll(proxy.getReservedNum()));
    }

}
