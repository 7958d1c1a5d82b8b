/*
 * Thin service over the correction-record mapper in which each custom method forwards its
 * arguments and returns the mapper's result unchanged. The inherited save is what the report
 * service calls when it applies a correction.
 */
package com.calneza.modules.supplier.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.supplier.domain.PaySupplierRedoRecord;
import com.calneza.modules.supplier.mapper.PaySupplierRedoRecordMapper;
import com.calneza.modules.supplier.service.IPaySupplierRedoRecordService;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 话单修正记录 服务实现类
 * </p>
 */
@Service
public class PaySupplierRedoRecordServiceImpl extends ServiceImpl<PaySupplierRedoRecordMapper, PaySupplierRedoRecord> implements IPaySupplierRedoRecordService {

    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    @Override
    public BigDecimal sumRedoMoney() {
        // The total is returned exactly as the mapper produces it.
        return baseMapper.sumRedoMoney();
    }

    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        // The date bounds pass through as strings without any parsing here.
        return baseMapper.clearDataByDate(beginTime, endTime);
    }
}
