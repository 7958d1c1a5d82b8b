/*
 * Defines the recharge-ticket service contract on top of MyBatis-Plus IService. It mixes
 * pass-throughs to the mapper with methods that add behaviour: cached pay-URL and city-data
 * lookups, remark truncation, expiry settlement or refund, and boolean wrappers around update
 * counts.
 */
package com.calneza.modules.ticket.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.domain.vo.TicketStatisticParam;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
* @description 针对表【pay_recharge_ticket】的数据库操作Service
*/
public interface IPayRechargeTicketService extends IService<PayRechargeTicket> {

    int clearDataByDate(@Param("beginTime") String beginTime, @Param("endTime") String endTime);

    List<PayRechargeTicket> findTicketAndOrderByTimeAfter(Date startTime, Date endTime);

    /**
     * Returns null when no ticket matches; only non-null results are cached, keyed by ticketId.
     */
    String getPayUrlByTicketId(String ticketId);

    String getTicketProvinceByTicketNo(String ticketNo);

    Map statisticByAdminTableHeader(TicketStatisticParam ticketStatisticParam);

    int clearDatabase();


    PayRechargeTicket findTicketAndOrderByTicketNo(String ticketNo);

    List<Map> statisticTicketByDate(TicketStatisticParam ticketStatisticParam);

    /**
     * api下单异常时更新状态为下单失败,并记录异常信息
     * @param ticketId
     * @param remark
     * @return
     */
    boolean updateStatusTo2ByTicketId(String ticketId, String remark);

    /**
     * Returns the reloaded ticket when its refund or settlement succeeds, and null on failure or
     * for any other status.
     */
    PayRechargeTicket ticketExpireHandle(PayRechargeTicket rechargeTicket);

    /**
     * True when the update touched a row; the remark is capped at 255 characters.
     */
    boolean produceErr(String ticketId, String message);

    PayRechargeTicket findTicketAndOrderByTicketId(String ticketId);

    PayRechargeTicket findTicketAndOrderByQueryOrder(String orderNo,String phoneNo,Long supplierId);

    boolean updateTicketStatusToSuc(String ticketId);

    boolean updateTicketStatusToPaying(String ticketId, String merchantOrderNo);

}
