/*
 * Admin endpoints under /withdrawConfig that read and update the withdraw configuration, which the
 * read endpoint always takes from the row with id 1.
 */
package com.calneza.modules.withdraw;

import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.withdraw.domain.PayWithdrawConfig;
import com.calneza.modules.withdraw.service.IPayWithdrawConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/withdrawConfig")
public class PayWithdrawConfigController extends BaseController {

    @Autowired
    private IPayWithdrawConfigService withdrawConfigService;

    @GetMapping("/getInfo")
    @PreAuthorize("@ss.hasPermi('withdraw:config:list')")
    public R getInfo() {
        // Always reads id 1; this endpoint offers no way to ask for another configuration row.
        return R.success(withdrawConfigService.getById(1L));
    }

    @PostMapping("/edit")
    @PreAuthorize("@ss.hasPermi('withdraw:config:edit')")
    public R edit(@RequestBody PayWithdrawConfig withdrawConfig) {
        withdrawConfig.setUpdateTime(DateUtils.getNowDate());
        withdrawConfig.setUpdateBy(SecurityUtils.getUsername());
        // The row updated is whichever id the body carries, and the current username and time are
        // stamped on it first.
        return toAjax(withdrawConfigService.updateById(withdrawConfig));
    }
}
