/*
 * Persists admin balance-adjustment records through MyBatis-Plus and forwards both clearing
 * operations, for all rows or for a time window, to the mapper.
 */
package com.calneza.modules.merchant.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;
import com.calneza.modules.merchant.mapper.PayMerchantRedoRecordMapper;
import com.calneza.modules.merchant.service.IPayMerchantRedoRecordService;

import org.springframework.stereotype.Service;

/**
 * 管理员修改商户金额记录Service业务层处理
 */
@Service
public class PayMerchantRedoRecordServiceImpl extends ServiceImpl<PayMerchantRedoRecordMapper, PayMerchantRedoRecord> implements IPayMerchantRedoRecordService
{

    /**
     * 清除数据
     * @return
     */
    @Override
    public int clearDatabase() {
        // Returns the mapper's affected-row count.
        return baseMapper.clearDatabase();
    }

    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    @Override
    public int clearDataByDate(String beginTime, String endTime) {
        // The time bounds are passed through as strings, unparsed.
        return baseMapper.clearDataByDate(beginTime, endTime);
    }
}
