package com.calneza.modules.merchant.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.merchant.domain.PayMerchantMoneyChangeRecord;
import com.calneza.modules.merchant.domain.vo.BusinessVo;

import java.math.BigDecimal;

/**
 * 商户余额变动记录Service接口
 */
public interface IPayMerchantMoneyChangeRecordService extends IService<PayMerchantMoneyChangeRecord>
{
    /**
     * 根据时间清除数据
     * @param beginTime
     * @param endTime
     * @return
     */
    public int clearDataByDate(String beginTime, String endTime);

    /**
     * 清除支付金额改动记录
     * @return
     */
    public int clearDatabase();

    /**
     * 生成余额变动记录
     * @param merchantId 商户id
     * @param changeMoney 变动金额
     * @param businessVo 业务关联
     * @param remark 备注
     * @return
     */
    public boolean insertMoneyChangeRecord(Long merchantId, BigDecimal changeMoney, BusinessVo businessVo, String remark);
}
