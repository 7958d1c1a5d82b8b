/*
 * MyBatis-Plus mapper for order list rows. Its extra statements back the admin statistics, the
 * combined order-and-info listing, daily merchant sums, chart data and two status changes keyed by
 * order id. PayOrderListServiceImpl calls these methods and reshapes some of their results.
 */
package com.calneza.modules.order.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.calneza.modules.merchant.domain.vo.MerchantStatisticParam;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.domain.vo.BarChartStatement;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Component
public interface PayOrderListMapper extends BaseMapper<PayOrderList>
{
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);

    Map statisticByAdminTableHeader(PayOrderList orderList);

    int clearDatabase();

    Map statisticByAdminHomePanel();

    List<Map> statisticOrderByDate(MerchantStatisticParam merchantStatisticParam);

    List<PayOrderList> selectOrderListAndOrderInfo(PayOrderList orderList);

    BigDecimal sumRealMoneyByDayAndMerchantId(Long merchantId);

    /**
     * The wrapper is bound under MyBatis-Plus's standard wrapper parameter name so the mapped SQL
     * can refer to its conditions. The service expects the rows in the same date order as its own
     * day list.
     */
    List<BarChartStatement> getBarChartStatementData(@Param(Constants.WRAPPER) QueryWrapper wrapper);

    int updateOrderStatusToRefund(String orderId);

    int updateOrderStatusToSuc(String orderId);
}
