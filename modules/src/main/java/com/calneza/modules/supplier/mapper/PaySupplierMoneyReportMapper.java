/*
 * Mapper for each supplier's money report row. Its update methods take amounts and a supplierId
 * and return affected rows, and the report service checks that count before it writes any change
 * record.
 */
package com.calneza.modules.supplier.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.supplier.domain.PaySupplierMoneyReport;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * <p>
 * 话单供应商流水统计 Mapper 接口
 * </p>
 */
@Component
public interface PaySupplierMoneyReportMapper extends BaseMapper<PaySupplierMoneyReport> {

    int clearDatabase();

    /**
     * The report service passes the order's real amount already negated, so a deduction arrives
     * here as a negative value.
     */
    int updateAmountByCreateOrder(@Param("realAmount") BigDecimal realAmount, @Param("supplierId") Long supplierId);

    /**
     * The report service calls this with the positive real amount when an unpaid order expires.
     */
    int refundByTicketExpire(@Param("realAmount") BigDecimal realAmount, @Param("supplierId") Long supplierId);

    /**
     * This takes the order amount, the discount and the real amount together for one supplier.
     */
    int paySucTicketExpire(@Param("orderAmount") BigDecimal orderAmount, @Param("discountAmount") BigDecimal discountAmount,
                           @Param("realAmount") BigDecimal realAmount, @Param("supplierId") Long supplierId);

    int updateAmountByRedo(@Param("redoAmount") BigDecimal redoAmount, @Param("supplierId")Long supplierId);

    /**
     * The result is a raw Map, so its keys depend entirely on the bound query.
     */
    Map sumTotalAmount();
}
