package com.calneza.modules.merchant.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.merchant.domain.PayMerchantRedoRecord;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 管理员修改商户金额记录Mapper接口
 */
@Component
public interface PayMerchantRedoRecordMapper extends BaseMapper<PayMerchantRedoRecord>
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
