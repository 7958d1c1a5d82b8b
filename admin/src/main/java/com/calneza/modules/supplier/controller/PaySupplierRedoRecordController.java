/*
 * Admin endpoints under /supplier/redo for listing redo records and adding a new one. Adding does
 * not save the record here. After stamping the creator and time, it passes the record to the money
 * report service, and that service's update result decides the response.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierRedoRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/supplier/redo")
public class PaySupplierRedoRecordController extends BaseController {

    @Autowired
    private IPaySupplierRedoRecordService supplierRedoRecordService;
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('supplier:redo:list')")
    public TableDataInfo list(PaySupplierRedoRecord redoRecord) {
        startPage();
        // Paging is set up first so that it applies to this list call, which filters by a wrapper
        // built from the request's record.
        return getDataTable(supplierRedoRecordService.list(getWrapper(redoRecord)));
    }

    @PutMapping("/add")
    @PreAuthorize("@ss.hasPermi('supplier:redo:add')")
    @Log(title = "冲正管理", businessType = BusinessType.INSERT)
    public R add(@RequestBody PaySupplierRedoRecord redoRecord) {
        // Creator and time are set before the report service receives the record, so they travel
        // with it into the amount update.
        redoRecord.setCreateBy(SecurityUtils.getUsername());
        redoRecord.setCreateTime(DateUtils.getNowDate());
        //修改报表金额
        return toAjax(supplierMoneyReportService.updateAmountByRedo(redoRecord));
    }
}
