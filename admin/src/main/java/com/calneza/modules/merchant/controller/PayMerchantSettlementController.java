/*
 * Admin endpoints for merchant settlements held as withdrawal records: a paged list, a status
 * change, header totals and an Excel export. List and export build the same filter from the bound
 * withdrawal through getWrapper. An export therefore returns the rows the list shows, but unpaged.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.poi.ExcelUtil;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.withdraw.domain.PayWithdraw;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户结算
 */
@RestController
@RequestMapping("/merchant/settlement")
public class PayMerchantSettlementController extends BaseController
{

    @Autowired
    private IPayWithdrawService withdrawService;

    /**
     * 商户结算列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('merchant:settlement:list')")
    public TableDataInfo list(PayWithdraw withdraw)
    {
        // Paging is started right before the list query so it applies only to that query.
        startPage();
        return getDataTable(withdrawService.list(getWrapper(withdraw)));
    }

    /**
     * 商户结算修改
     */
    @PutMapping("/changeStatus")
    @PreAuthorize("@ss.hasPermi('merchant:settlement:changeStatus')")
    @Log(title = "提现管理", businessType = BusinessType.UPDATE)
    public R changeStatus(@RequestBody PayWithdraw withdraw) {
        // The update stamp is set on the whole request object. settlementWithdraw then receives it
        // along with every other field the client sent.
        withdraw.setUpdateBy(SecurityUtils.getUsername());
        withdraw.setUpdateTime(DateUtils.getNowDate());
        return toAjax(withdrawService.settlementWithdraw(withdraw));
    }

    /**
     * 提现统计
     */
    @GetMapping("/statistic")
    public R statistic(){
        // Returns the service's totals as they are, with no filter taken from the request.
        return R.success(withdrawService.statisticByAdminTableHeader());
    }


    /**
     * 商户结算导出
     */
    @PreAuthorize("@ss.hasPermi('merchant:settlement:export')")
    @GetMapping("/export")
    @Log(title = "提现管理", businessType = BusinessType.EXPORT)
    public R export(PayWithdraw withdraw)
    {
        // No startPage precedes this query, so every matching row is exported, not just one page.
        List<PayWithdraw> list = withdrawService.list(getWrapper(withdraw));
        ExcelUtil<PayWithdraw> util = new ExcelUtil<PayWithdraw>(PayWithdraw.class);
        // The list is written out under the sheet name "提现数据", and the result of exportExcel is
        // returned directly.
        return util.exportExcel(list, "提现数据");
    }

}
