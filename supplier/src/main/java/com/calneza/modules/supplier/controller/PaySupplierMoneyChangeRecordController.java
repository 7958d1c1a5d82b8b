/*
 * Lists money-change records for the logged-in supplier, one page at a time. The filter object is
 * bound from the query parameters, and its supplier ID is then overwritten with the one from the
 * session. The filter is turned into a query wrapper by getWrapper and passed to the record
 * service, and getDataTable wraps the returned list.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.supplier.domain.PaySupplierMoneyChangeRecord;
import com.calneza.modules.supplier.service.IPaySupplierMoneyChangeRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 供应商金额操作记录 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/supplier/record")
public class PaySupplierMoneyChangeRecordController extends BaseController {
    @Autowired
    private IPaySupplierMoneyChangeRecordService supplierMoneyChangeRecordService;

    @Autowired
    private TokenService tokenService;

    @GetMapping("/list")
    public TableDataInfo list(PaySupplierMoneyChangeRecord moneyChangeRecord) {
        // startPage is called before the list query that it is meant to page.
        startPage();
        Long supplierId = tokenService.getLoginUser(ServletUtils.getRequest()).getSupplier().getSupplierId();
        // The supplier ID is overwritten after binding, so any supplierId the client sends is
        // ignored and the results stay limited to the caller's own records.
        moneyChangeRecord.setSupplierId(supplierId);
        return getDataTable(supplierMoneyChangeRecordService.list(getWrapper(moneyChangeRecord)));
    }

}
