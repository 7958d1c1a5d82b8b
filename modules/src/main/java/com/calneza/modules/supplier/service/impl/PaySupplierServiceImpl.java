/*
 * Manages supplier rows together with their companion money report. Creation saves the supplier
 * and then a report whose amounts are all zero. Secret-and-rate lookups are cached in
 * supplierSecretAndRate per supplier id, and both updateById and updateNewSecret clear that entire
 * cache. The password, IP allowlist and secret updates each build a PaySupplier that holds only
 * the id and the one changed field.
 */
package com.calneza.modules.supplier.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.enums.SupplierStatus;
import com.calneza.common.exception.BaseException;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.ip.IpUtils;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;
import com.calneza.modules.supplier.mapper.PaySupplierMapper;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierService;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 话单供应商信息 服务实现类
 * </p>
 */
@Service
public class PaySupplierServiceImpl extends ServiceImpl<PaySupplierMapper, PaySupplier> implements IPaySupplierService {

    /**
     * This service creates the report row that goes with each new supplier.
     */
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @Override
    public int clearAllowIps(Long supplierId) {
        return baseMapper.clearAllowIps(supplierId);
    }

    /**
     * Any update made through this method drops every cached secret and rate at once, not only the
     * entry for that supplier.
     */
    @CacheEvict(value = "supplierSecretAndRate", allEntries = true)
    @Override
    public boolean updateById(PaySupplier paySupplier) {
        return super.updateById(paySupplier);
    }

    @Override
    public boolean addSupplier(PaySupplier paySupplier) {
        // The supplier must be saved first, because the report below takes its supplierId from the
        // saved supplier.
        if(save(paySupplier)){
            //创建供应商成功,新建供应商流水统计表
            PaySupplierMoneyReport report = new PaySupplierMoneyReport();
            // Every money field of the new report starts at zero.
            report.setSucOrderAmount(new BigDecimal(0));
            report.setSucDayOrderAmount(new BigDecimal(0));
            report.setDiscountAmount(new BigDecimal(0));
            report.setDayDiscountAmount(new BigDecimal(0));
            report.setLockAmount(new BigDecimal(0));
            report.setAmount(new BigDecimal(0));
            report.setSupplierId(paySupplier.getSupplierId());
            report.setCreateTime(DateUtils.getNowDate());
            // The two saves are not wrapped in a transaction here, so if this one fails, the
            // supplier saved above remains and false is returned.
            if(supplierMoneyReportService.save(report)){
                return true;
            }
        }
        return false;
    }

    @Override
    public List<PaySupplier> listSupplierAndAmount(PaySupplier paySupplier) {
        return baseMapper.listSupplierAndAmount(paySupplier);
    }

    /**
     * The cache key is the first argument, which is the supplier id.
     */
    @Cacheable(value = "supplierSecretAndRate",key = "#p0")
    @Override
    public PaySupplier getSecretAndRateBySupplierId(Long supplierId) {
        QueryWrapper wrapper=new QueryWrapper();
        wrapper.eq("supplier_id",supplierId);
        // Only suppliers with OK status match, and any other status gives null.
        wrapper.eq("status",SupplierStatus.OK.getCode());
        // Only secret and rate are selected, so every other field of the returned PaySupplier is
        // null.
        wrapper.select("secret","rate");
        return (PaySupplier) this.getOne(wrapper);
    }

    @Override
    public int resetPwd(Long supplierId, String password) {
        PaySupplier paySupplier = new PaySupplier();
        paySupplier.setPassword(password);
        paySupplier.setSupplierId(supplierId);
        // This goes straight to the mapper and skips the evicting updateById override; the
        // password is not among the cached columns.
        return baseMapper.updateById(paySupplier);
    }

    @Override
    public boolean updateAllowLoginIps(Long supplierId, String ips) {
        String[] arr = ips.split(",");
        for(String ip:arr){
            if(!IpUtils.check(ip)){
                // A single bad address rejects the whole list and leaves the stored value
                // unchanged.
                throw new BaseException("ip地址不合法");
            }
        }
        PaySupplier paySupplier = new PaySupplier();
        paySupplier.setSupplierId(supplierId);
        paySupplier.setAllowIps(ips);
        // Calling updateById from within this class does not pass through Spring's proxy, so its
        // cache eviction does not run here; the cached entries hold only secret and rate.
        return updateById(paySupplier);
    }

    /**
     * The eviction is declared here as well because the internal updateById call below is not
     * intercepted by the proxy.
     */
    @CacheEvict(value = "supplierSecretAndRate", allEntries = true)
    @Override
    public boolean updateNewSecret(Long supplierId, String secret) {
        // Exactly 32 characters are required, so a secret of 31 or 33 characters throws before any
        // write.
        if(secret.length()!=32){
            throw new BaseException("密匙长度限定32位");
        }
        PaySupplier paySupplier = new PaySupplier();
        paySupplier.setSupplierId(supplierId);
        paySupplier.setSecret(secret);
        return updateById(paySupplier);
    }
}
