/*
 * MyBatis-Plus mapper for order info rows, adding a date-range delete and a delete of all its data
 * next to the inherited CRUD methods.
 */
package com.calneza.modules.order.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.order.domain.PayOrderInfo;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface PayOrderInfoMapper extends BaseMapper<PayOrderInfo>
{
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);

    int clearDatabase();
}
