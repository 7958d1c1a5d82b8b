/*
 * Lists, adds and deletes bank accounts of the logged-in merchant. Every handler takes the
 * merchant id from the LoginUser that TokenService resolves for the request. On list and add, that
 * id overwrites any merchantId the client sent; on delete, it is passed along with the ids.
 */
package com.calneza.modules.merchant.controller;

import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.PayMerchantBank;
import com.calneza.modules.merchant.service.IPayMerchantBankService;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *  前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/merchant/bank")
public class PayMerchantBankController extends BaseController {

    @Autowired
    private IPayMerchantBankService merchantBankService;

    @Autowired
    private TokenService tokenService;


    /**
     * 获取银行账户列表
     * 
     * @param payMerchantBank
     * @return
     */
    @GetMapping("/list")
    public TableDataInfo list(PayMerchantBank payMerchantBank) {
        // Paging is started before the list query, so getDataTable can wrap the page that the
        // query returns.
        startPage();
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        // Overwriting merchantId limits the wrapper built from the filter object to this
        // merchant's rows.
        payMerchantBank.setMerchantId(loginUser.getMerchant().getMerchantId());

        return getDataTable(merchantBankService.list(this.getWrapper(payMerchantBank)));
    }


    /**
     * 添加账户
     * 
     * @param payMerchantBank
     * @return
     */
    @PostMapping("/add")
    public R add(@Valid PayMerchantBank payMerchantBank) {

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        payMerchantBank.setMerchantId(loginUser.getMerchant().getMerchantId());
        // @Valid checks the bound fields before the method body runs. Owner, creation time and
        // creator are set on the server, not taken from the request.
        payMerchantBank.setCreateTime(DateUtils.getNowDate());
        payMerchantBank.setCreateBy(SecurityUtils.getUsername());

        return toAjax(merchantBankService.add(payMerchantBank));

    }


    /**
     * 删除银行账户信息
     * 
     * @param bankIds
     * @return
     */
    @DeleteMapping("/{bankIds}")
    public R remove(@PathVariable Long[] bankIds) {

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long merchantId = loginUser.getMerchant().getMerchantId();

        // The path holds a comma list that Spring converts to the array, so DELETE
        // /merchant/bank/3,7 gives [3, 7]. The merchant id is passed to deleteBankByIds together
        // with those ids.
        return toAjax(merchantBankService.deleteBankByIds(merchantId,bankIds));

    }



}
