/*
 * Admin endpoints for merchants: paged listing with amounts, lookup, status change, edit,
 * creation, deletion, clearing allowed IPs, and a summary that joins money totals with the
 * merchant count. The write endpoints stamp the current username and time before calling the
 * merchant service. Edit and add first reject a merchant name that another record already holds.
 * Passwords go through SecurityUtils.encryptPassword before saving, and add also generates the
 * merchant secret.
 */
package com.calneza.modules.merchant.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.SecurityUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.utils.security.Md5Utils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.merchant.domain.PayMerchant;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantService;

import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 商户管理
 */
@RestController
@RequestMapping("/merchant")
public class PayMerchantController extends BaseController
{

    @Autowired
    private IPayMerchantService merchantService;

    /**
     * Supplies the money totals map that statistic extends.
     */
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;

    /**
     * 查询商户列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('merchant:manage:list')")
    public TableDataInfo list(PayMerchant merchant)
    {
        // Paging is started right before listMerchantAndAmount so it applies to that query and not
        // to a later call.
        startPage();
        return getDataTable(merchantService.listMerchantAndAmount(merchant));
    }

    /**
     * 获取商户信息
     */
    @GetMapping("/getInfo/{merchantId}")
    @PreAuthorize("@ss.hasPermi('merchant:manage:list')")
    public R getInfo(@PathVariable("merchantId") Long merchantId)
    {
        return R.success(merchantService.getById(merchantId));
    }

    /**
     * 商户状态修改
     */
    @PutMapping("/changeStatus")
    @PreAuthorize("@ss.hasPermi('merchant:manage:changeStatus')")
    @Log(title = "商户管理", businessType = BusinessType.UPDATE)
    public R changeStatus(@RequestBody PayMerchant merchant) {
        // A fresh object carries only the id, the status and the update stamp, so no other field
        // sent in the body reaches updateById.
        PayMerchant change = new PayMerchant();
        change.setMerchantId(merchant.getMerchantId());
        change.setStatus(merchant.getStatus());
        change.setUpdateBy(SecurityUtils.getUsername());
        change.setUpdateTime(DateUtils.getNowDate());
        return toAjax(merchantService.updateById(change));
    }

    /**
     * 商户修改
     */
    @PostMapping("/edit")
    @PreAuthorize("@ss.hasPermi('merchant:manage:edit')")
    @Log(title = "商户管理", businessType = BusinessType.UPDATE)
    public R edit(@RequestBody PayMerchant merchant) {
        // The name check leaves out the merchant's own id. Saving a merchant under its current
        // name passes, while taking another merchant's name returns the "商户名已存在" error.
        int count = merchantService.count(new QueryWrapper<PayMerchant>().eq("merchant_name",merchant.getMerchantName())
            .ne("merchant_id",merchant.getMerchantId()));
        if(count>0){
            return R.error("商户名已存在");
        }
        // Only a non-null password is re-encrypted. A null one reaches updateById unchanged,
        // together with the rest of the body.
        if (StringUtils.isNotNull(merchant.getPassword())) {
            merchant.setPassword(SecurityUtils.encryptPassword(merchant.getPassword()));
        }
        merchant.setUpdateBy(SecurityUtils.getUsername());
        merchant.setUpdateTime(DateUtils.getNowDate());
        return toAjax(merchantService.updateById(merchant));
    }

    /**
     * 商户添加
     */
    @PostMapping("/add")
    @PreAuthorize("@ss.hasPermi('merchant:manage:add')")
    @Log(title = "商户管理", businessType = BusinessType.INSERT)
    public R add(@RequestBody PayMerchant merchant) {
        // Unlike edit, every existing row with this name counts, since the new merchant has no id
        // yet.
        int count = merchantService.count(new QueryWrapper<PayMerchant>().eq("merchant_name",merchant.getMerchantName()));
        if(count>0){
            return R.error("商户名已存在");
        }
        // 商户密钥取随机值的摘要
        merchant.setSecret(Md5Utils.hash(UUID.randomUUID().toString()));
        // Encryption here has no null check, so add expects the request to carry a password.
        merchant.setPassword(SecurityUtils.encryptPassword(merchant.getPassword()));
        merchant.setCreateTime(DateUtils.getNowDate());
        merchant.setCreateBy(SecurityUtils.getUsername());
        // The status is forced to "0" whatever the body holds, and addMerchant receives the fully
        // stamped object.
        merchant.setStatus("0");
        return toAjax(merchantService.addMerchant(merchant));
    }

    @GetMapping("/statistic")
    public R statistic(){
        // The map from sumTotalAmount is extended in place. The key supplierNum holds the total
        // row count from merchantService.count().
        Map<String, Object> maps = merchantMoneyReportService.sumTotalAmount();
        maps.put("supplierNum", merchantService.count());
        return R.success(maps);
    }

    @GetMapping("/clearAllowIps/{merchantId}")
    @PreAuthorize("@ss.hasPermi('merchant:manage:edit')")
    @Log(title = "商户管理", businessType = BusinessType.UPDATE)
    public R clearAllowIps(@PathVariable Long merchantId){
        return toAjax(merchantService.clearAllowIps(merchantId));
    }

    /**
     * 商户删除
     */
    @GetMapping("/delete")
    @PreAuthorize("@ss.hasPermi('merchant:delete')")
    @Log(title = "商户删除", businessType = BusinessType.DELETE)
    public R delete(@RequestParam("merchantId")Long merchantId){
        // The boolean from removeById is not inspected, so the reply is success whether or not a
        // row was removed.
        merchantService.removeById(merchantId);
        return R.success();
    }

}
