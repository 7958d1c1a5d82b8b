/*
 * Service contract for suppliers, covering creation with a zeroed money report, listing, the
 * secret-and-rate lookup, and updates to the password, secret and IP allowlist.
 */
package com.calneza.modules.supplier.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.supplier.domain.PaySupplier;

import java.util.List;

/**
 * <p>
 * 话单供应商信息 服务类
 * </p>
 */
public interface IPaySupplierService extends IService<PaySupplier> {

    int clearAllowIps(Long supplierId);

    boolean addSupplier(PaySupplier paySupplier);

    List<PaySupplier> listSupplierAndAmount(PaySupplier paySupplier);

    PaySupplier getSecretAndRateBySupplierId(Long supplierId);

    int resetPwd(Long supplierId, String password);

    /**
     * ips is a comma-separated list of addresses.
     */
    boolean updateAllowLoginIps(Long supplierId, String ips);

    boolean updateNewSecret(Long supplierId,String secret);
}
