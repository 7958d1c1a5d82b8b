package com.calneza.modules.merchant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.merchant.domain.PayMerchantMoneyChangeRecord;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 商户金额变动记录Mapper接口
 */
@Component
public interface PayMerchantMoneyChangeRecordMapper extends BaseMapper<PayMerchantMoneyChangeRecord>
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
    public int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);
}
