/*
 * Admin endpoints for merchant bank accounts: a paged, filtered list and a bulk delete by id. Both
 * delegate to the bank account service, and each is guarded by its own permission string.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.PayMerchantBank;
import com.calneza.modules.merchant.service.IPayMerchantBankService;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户账号
 */
@RestController
@RequestMapping("/merchant/bank")
public class PayMerchantBankController extends BaseController
{

    @Autowired
    private IPayMerchantBankService merchantBankService;

    /**
     * 账号列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('merchant:manage:bank')")
    public TableDataInfo list(PayMerchantBank bank)
    {
        // startPage is called just before the service query so that any paging it prepares applies
        // to that query. The filter comes from the bound request object through getWrapper.
        startPage();
        return getDataTable(merchantBankService.list(getWrapper(bank)));
    }

    /**
     * 删除银行账号
     */
    @DeleteMapping("/remove/{bankIds}")
    @PreAuthorize("@ss.hasPermi('merchant:manage:bankRemove')")
    public R remove(@PathVariable Collection bankIds) {
        // Spring splits a comma-separated path segment into the collection, so /remove/3,5 removes
        // two rows in one call. The boolean result is passed to toAjax.
        return toAjax(merchantBankService.removeByIds(bankIds));
    }


}
