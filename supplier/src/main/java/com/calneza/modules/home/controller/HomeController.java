/*
 * Serves the logged-in supplier's home page data: the amount statement endpoint resolves the
 * current supplier from the request token and returns that supplier's money report wrapped in R.
 */
package com.calneza.modules.home.controller;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <b>首页</b>
 */
@RestController
@RequestMapping("/supplier/home")
public class HomeController extends BaseController {

    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @Autowired
    private TokenService tokenService;

    /**
     * 资金报表（账户余额明细）
     */
    @GetMapping("/amountStatement")
    public R amountStatement() {
        // The supplier id comes from the token, since the endpoint takes no parameters, so each
        // caller sees only their own report.
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();

        // The report is returned as is, and a null report is still wrapped in a success response.
        PaySupplierMoneyReport report = supplierMoneyReportService.getReportBySupplierId(supplierId);

        return R.success(report);
    }
}
