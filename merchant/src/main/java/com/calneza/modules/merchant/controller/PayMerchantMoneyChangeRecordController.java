/*
 * Returns a paged list of account money change records for the logged-in merchant, using the
 * request object's fields as filters.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.PayMerchantMoneyChangeRecord;
import com.calneza.modules.merchant.service.IPayMerchantMoneyChangeRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 账户流水表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/merchant/record")
public class PayMerchantMoneyChangeRecordController extends BaseController {

    @Autowired
    private IPayMerchantMoneyChangeRecordService merchantMoneyChangeRecordService;

    @Autowired
    private TokenService tokenService;

    /**
     * 查询账户流水列表：
     *
     * @param moneyChangeRecord
     * @return
     */
    @GetMapping("/list")
    public TableDataInfo list(PayMerchantMoneyChangeRecord moneyChangeRecord) {
        // Paging starts before the query. The merchant id from the request's LoginUser then
        // overwrites any merchantId the client sent, so the wrapper built by getWrapper selects
        // only this merchant's records before getDataTable wraps the page.
        this.startPage();
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();
        moneyChangeRecord.setMerchantId(merchantId);
        return this.getDataTable(merchantMoneyChangeRecordService.list(this.getWrapper(moneyChangeRecord)));
    }



}
