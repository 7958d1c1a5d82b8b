/*
 * Mapper for supplier rows that adds a listing filtered by a PaySupplier probe and a per-supplier
 * allowed-IP clear to the inherited CRUD.
 */
package com.calneza.modules.supplier.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.supplier.domain.PaySupplier;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 话单供应商信息 Mapper 接口
 * </p>
 */
@Component
public interface PaySupplierMapper extends BaseMapper<PaySupplier> {

    List<PaySupplier> listSupplierAndAmount(PaySupplier paySupplier);

    /**
     * Returns the affected row count, so 0 means no row matched supplierId.
     */
    int clearAllowIps(Long supplierId);
}
