/*
 * Admin endpoints for reversal records: a paged list read through the redo record service, and an
 * add endpoint. Add stamps the creator and hands the record to updateAmountByRedo on the money
 * report service. The add path therefore goes through the money report service rather than the
 * redo record service, and any storing of the record or change to balances happens there.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantRedoRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 冲正管理
 */
@RestController
@RequestMapping("/merchant/redo")
public class PayMerchantRedoRecordController extends BaseController
{

    /**
     * Used only for listing, since adding goes through merchantMoneyReportService.
     */
    @Autowired
    private IPayMerchantRedoRecordService merchantRedoRecordService;
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    /**
     * 冲正管理列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('merchant:redo:list')")
    public TableDataInfo list(PayMerchantRedoRecord redoRecord)
    {
        // Paging is started right before the list query so it applies to that query.
        startPage();
        return getDataTable(merchantRedoRecordService.list(getWrapper(redoRecord)));
    }

    /**
     * 添加冲正
     */
    @PutMapping("/add")
    @PreAuthorize("@ss.hasPermi('merchant:redo:add')")
    @Log(title = "冲正管理", businessType = BusinessType.INSERT)
    public R add(@RequestBody PayMerchantRedoRecord redoRecord) {
        // Creator and time are set on the incoming record before it reaches the service, so any
        // values the client sent for them are overwritten.
        redoRecord.setCreateBy(SecurityUtils.getUsername());
        redoRecord.setCreateTime(DateUtils.getNowDate());
        return toAjax(merchantMoneyReportService.updateAmountByRedo(redoRecord));
    }

}
