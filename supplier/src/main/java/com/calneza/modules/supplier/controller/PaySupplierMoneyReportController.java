/*
 * Returns the summary finance report for the logged-in supplier. The supplier ID is read from the
 * session's LoginUser and passed to the report service, and the result is wrapped in a success
 * response.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 供应商汇总财务报表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/supplier/report")
public class PaySupplierMoneyReportController extends BaseController {

    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @Autowired
    private TokenService tokenService;

    @GetMapping("/getInfo")
    public R getInfo() {
        // The method takes no request parameter, so the only report it can return is the one for
        // the caller's own supplier ID.
        Long supplierId = tokenService.getLoginUser(ServletUtils.getRequest()).getSupplier().getSupplierId();
        return R.success(supplierMoneyReportService.getReportBySupplierId(supplierId));

    }
}
