/*
 * Plain MyBatis mapper for order record rows, not a BaseMapper: it has one insert, a lookup
 * between two instants and a date-range delete.
 */
package com.calneza.modules.order.mapper;

import com.calneza.modules.order.domain.PayOrderDao;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface PayOrderMapper
{
    void insert(PayOrderDao payOrderDao);

    List<PayOrderDao> listByTime(@Param("beforeMinute") Date beforeMinute, @Param("nowDate") Date nowDate);

    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);
}
