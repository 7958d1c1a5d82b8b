/*
 * Declares the MyBatis-Plus mapper for recharge tickets. BaseMapper supplies generic CRUD, and the
 * added methods cover date-range cleanup, ticket-plus-order lookups, statistics and status
 * updates, which MyBatis resolves by method name. The service implementation reaches each of them
 * through baseMapper.
 */
package com.calneza.modules.ticket.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.domain.vo.TicketStatisticParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * @Entity com.calneza.modules.ticket.domain.PayRechargeTicket
 */
@Component
public interface PayRechargeTicketMapper extends BaseMapper<PayRechargeTicket> {

    /**
     * The bounds are strings, so their format must suit the bound statement. The int is the
     * affected row count.
     */
    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);

    List<PayRechargeTicket> findTicketAndOrderByTimeAfter(@Param("startTime") Date startTime, @Param("endTime") Date endTime);

    Map statisticByAdminTableHeader(TicketStatisticParam ticketStatisticParam);

    int clearDatabase();

    List<Map> statisticTicketByDate(TicketStatisticParam ticketStatisticParam);

    PayRechargeTicket findTicketAndOrderByTicketId(String ticketId);

    PayRechargeTicket findTicketAndOrderByTicketNo(String ticketNo);

    PayRechargeTicket findTicketAndOrderByQueryOrder(@Param("orderNo") String orderNo,@Param("phoneNo") String phoneNo,@Param("supplierId") Long supplierId);

    int updateTicketStatusToSuc(String ticketId);

    /**
     *  处理失败时，传remark字段
     * @param ticketId
     * @param remark
     * @return
     */
    int updateTicketStatusToRefund(@Param("ticketId") String ticketId, @Param("remark") String remark);

    /**
     * The service cuts remark to 255 characters before calling this.
     */
    int updateStatusTo2ByTicketId(@Param("ticketId") String ticketId, @Param("remark") String remark);

    int updateTicketStatusToPaying(@Param("ticketId") String ticketId, @Param("merchantOrderNo") String merchantOrderNo);
}
