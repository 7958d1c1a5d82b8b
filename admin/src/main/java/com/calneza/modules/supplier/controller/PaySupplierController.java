/*
 * Exposes admin REST endpoints under /supplier for listing, viewing, adding, editing, enabling or
 * disabling, and deleting suppliers, plus clearing a supplier's allowed IPs and returning a
 * summary figure. The supplier service handles storage for every endpoint, and the money report
 * service is used only by the statistic endpoint. Add and edit share one rule: a supplier name
 * must be unique, checked by counting rows with that name before writing. Add, edit and status
 * changes stamp the current username and time before saving.
 */
package com.calneza.modules.supplier.controller;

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
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierService;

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

@RestController
@RequestMapping("/supplier")
public class PaySupplierController extends BaseController {

    /**
     * Reads and writes supplier rows, and also supplies the paged list with amounts and the
     * IP-clearing operation.
     */
    @Autowired
    private IPaySupplierService supplierService;
    /**
     * Used only by statistic, which builds its response map from this service's totals.
     */
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('supplier:list:list')")
    public TableDataInfo list(PaySupplier supplier) {
        // Paging is set up first so that it applies to the list query on the next line, whose rows
        // getDataTable wraps for the table response.
        startPage();
        return getDataTable(supplierService.listSupplierAndAmount(supplier));
    }

    @GetMapping("/getInfo/{supplierId}")
    @PreAuthorize("@ss.hasPermi('supplier:list:list')")
    public R getInfo(@PathVariable Long supplierId) {
        return R.success(supplierService.getById(supplierId));
    }

    @PutMapping("/changeStatus")
    @PreAuthorize("@ss.hasPermi('supplier:list:changeStatus')")
    @Log(title = "供应商", businessType = BusinessType.UPDATE)
    public R changeStatus(@RequestBody PaySupplier supplier) {
        // Only the status and the audit fields are written, whatever other fields the body carries.
        PaySupplier change = new PaySupplier();
        change.setSupplierId(supplier.getSupplierId());
        change.setStatus(supplier.getStatus());
        change.setUpdateBy(SecurityUtils.getUsername());
        change.setUpdateTime(DateUtils.getNowDate());
        return toAjax(supplierService.updateById(change));
    }

    @PostMapping("/edit")
    @PreAuthorize("@ss.hasPermi('supplier:list:edit')")
    @Log(title = "供应商", businessType = BusinessType.UPDATE)
    public R edit(@RequestBody PaySupplier supplier) {
        // Counts other suppliers with the same name, leaving out this supplier's own id. If
        // supplier 5 keeps its own name the count is 0, but if it takes a name held by supplier 7
        // the count is 1 and the edit is refused.
        int count = supplierService.count(new QueryWrapper<PaySupplier>().eq("supplier_name", supplier.getSupplierName()).ne("supplier_id", supplier.getSupplierId()));
        if (count > 0) {
            return R.error("话费商账号已存在");
        }
        // The password is hashed only when the body carries one; otherwise the password field
        // stays null in the object passed to the update.
        if (StringUtils.isNotNull(supplier.getPassword())) {
            supplier.setPassword(SecurityUtils.encryptPassword(supplier.getPassword()));
        }
        supplier.setUpdateBy(SecurityUtils.getUsername());
        supplier.setUpdateTime(DateUtils.getNowDate());
        // The whole body is written by id, so any field the client sent is changed along with the
        // audit fields.
        return toAjax(supplierService.updateById(supplier));
    }

    @PostMapping("/add")
    @PreAuthorize("@ss.hasPermi('supplier:list:add')")
    @Log(title = "供应商", businessType = BusinessType.INSERT)
    public R add(@RequestBody PaySupplier supplier) {
        // Applies the same uniqueness rule as edit, but over all rows, because the new supplier
        // has no id yet.
        int count = supplierService.count(new QueryWrapper<PaySupplier>().eq("supplier_name", supplier.getSupplierName()));
        if (count > 0) {
            return R.error("话费商账号已存在");
        }
        // Each new supplier gets its own secret, an MD5 hash of a random UUID, so the client never
        // chooses it.
        supplier.setSecret(Md5Utils.hash(UUID.randomUUID().toString()));
        //初始化密码
        supplier.setPassword(SecurityUtils.encryptPassword(supplier.getPassword()));
        supplier.setCreateTime(DateUtils.getNowDate());
        supplier.setCreateBy(SecurityUtils.getUsername());
        // New suppliers always start with status "0", and changeStatus is the endpoint that
        // changes it later.
        supplier.setStatus("0");
        return toAjax(supplierService.addSupplier(supplier));
    }

    @GetMapping("/clearAllowIps/{supplierId}")
    @PreAuthorize("@ss.hasPermi('merchant:manage:edit')")
    @Log(title = "供应商",businessType = BusinessType.DELETE)
    public R clearAllowIps(@PathVariable Long supplierId) {
        // Guarded by a merchant edit permission rather than a supplier one, and logged as a
        // delete.
        return toAjax(supplierService.clearAllowIps(supplierId));
    }

    @GetMapping("/statistic")
    public R statistic() {
        // The totals map from the report service becomes the response, with the supplier row count
        // added under supplierNum.
        Map<String, Object> map = supplierMoneyReportService.sumTotalAmount();
        map.put("supplierNum", supplierService.count());
        return R.success(map);
    }

    @GetMapping("/delete")
    @PreAuthorize("@ss.hasPermi('supplier:delete')")
    @Log(title = "供应商删除", businessType = BusinessType.DELETE)
    public R delete(@RequestParam("supplierId") Long supplierId) {
        // The outcome of removeById is not passed back, so the response is success either way.
        supplierService.removeById(supplierId);
        return R.success();
    }
}
