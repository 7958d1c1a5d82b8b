/*
 * Handles a merchant's withdrawals: paged listing, an income and expense statement, submitting a
 * withdrawal, and Excel export. Every endpoint takes the merchant id from the login token. List
 * and export write it into the filter object before getWrapper builds the query, while statement
 * passes it to the service as a separate argument.
 */
package com.calneza.modules.withdraw.controller;

import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.poi.ExcelUtil;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/withdraw")
public class PayWithdrawController extends BaseController {

    @Autowired
    private IPayWithdrawService withdrawService;
    @Autowired
    private TokenService tokenService;

    /**
     * 查询商户提现记录
     */
    @GetMapping("/list")
    public TableDataInfo list(PayWithdraw payWithdraw) {
        // Paging begins before the token lookup and the list query; getDataTable then wraps the
        // page.
        startPage();
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        payWithdraw.setMerchantId(merchantId);
        List<PayWithdraw> list = withdrawService.list(getWrapper(payWithdraw));
        return getDataTable(list);
    }

    /**
     * 商户收支账单信息查询
     */
    @GetMapping("/statement")
    public R statement(PayWithdraw payWithdraw) {
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        // The merchant id is not set on payWithdraw before getWrapper here; it travels as its own
        // argument.
        return R.success(withdrawService.statementByMerchantPage(merchantId,getWrapper(payWithdraw)));
    }

    /**
     * 商户提现
     */
    @PutMapping("/withdrawAmount")
    public R withdraw(String amount, Long bankId) {
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        // A null amount throws NullPointerException and a non-numeric one NumberFormatException
        // before the service runs; "100.50" keeps its exact scale of 2.
        BigDecimal withdrawAmount = new BigDecimal(amount);
        // The service's R is returned unchanged, with the current username passed alongside.
        return withdrawService.withdrawAmount(merchantId,withdrawAmount,bankId,SecurityUtils.getUsername());
    }

    /**
     * 商户导出提现数据
     */
    @GetMapping("/export")
    public R export(PayWithdraw payWithdraw) {
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        payWithdraw.setMerchantId(merchantId);
        List<PayWithdraw> list = withdrawService.list(getWrapper(payWithdraw));
        ExcelUtil<PayWithdraw> util = new ExcelUtil<PayWithdraw>(PayWithdraw.class);
        return util.exportExcel(list, "提现数据");
    }
}
