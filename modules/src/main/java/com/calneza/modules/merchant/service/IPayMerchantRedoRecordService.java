package com.calneza.modules.merchant.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;

/**
 * 管理员修改商户金额记录Service接口
 */
public interface IPayMerchantRedoRecordService extends IService<PayMerchantRedoRecord>
{
    /**
     * 清除数据
     * @return
     */
    public int clearDatabase();

    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    public int clearDataByDate(String beginTime, String endTime);
}
