/*
 * Implements the recharge-ticket service, mostly by delegating to PayRechargeTicketMapper through
 * baseMapper and turning affected-row counts into booleans. Two lookups read a single column and
 * cache non-null results in Spring caches keyed by the argument. Remarks are cut to 255 characters
 * before being written. Expiry handling reloads the ticket, then by its status either refunds or
 * settles it through the supplier money report service, recording a remark on failure.
 */
package com.calneza.modules.ticket.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.common.utils.StringUtils;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.domain.vo.TicketStatisticParam;
import com.calneza.modules.ticket.mapper.PayRechargeTicketMapper;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
* @description 针对表【pay_recharge_ticket】的数据库操作Service实现
*/
@Service
public class PayRechargeTicketServiceImpl extends ServiceImpl<PayRechargeTicketMapper, PayRechargeTicket>
    implements IPayRechargeTicketService{

    /**
     * Does the money side of expiry handling; its boolean result decides which remark
     * ticketExpireHandle writes.
     */
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;

    @Override
    public int clearDataByDate(String beginTime, String endTime) {

        return baseMapper.clearDataByDate(beginTime,endTime);
    }

    @Override
    public List<PayRechargeTicket> findTicketAndOrderByTimeAfter(Date startTime, Date endTime) {

        return baseMapper.findTicketAndOrderByTimeAfter(startTime,endTime);
    }

    /**
     * The key is the first argument and unless skips null results, so an unknown ticketId is
     * queried again on every call.
     */
    @Override
    @Cacheable(value = "Monitor_Unicom_PayUrl",key = "#p0",unless = "#result == null") // #p0参数必须是个唯一值ticketId
    public String getPayUrlByTicketId(String ticketId) {
        QueryWrapper<PayRechargeTicket> wrapper = new QueryWrapper<>();
        // Only pay_url is fetched, so every other field of the returned entity is null.
        wrapper.select("pay_url");
        wrapper.eq("ticket_id",ticketId);
        // getOne with a wrapper throws if more than one row matches and returns null when none
        // does.
        PayRechargeTicket ticket = this.getOne(wrapper);
        if(StringUtils.isNotNull(ticket)){
            return ticket.getPayUrl();
        }
        return null;
    }


    @Override
    @Cacheable(value = "ticket_province", key = "#p0",unless = "#result == null ")
    public String getTicketProvinceByTicketNo(String ticketNo) {
        // Same pattern as the pay-URL lookup: only city_data is read, and null results stay out of
        // the ticket_province cache.
        PayRechargeTicket ticket = this.getOne(new QueryWrapper<PayRechargeTicket>()
                .eq("ticket_no", ticketNo).select("city_data"));
        if(StringUtils.isNotNull(ticket)){
            return ticket.getCityData();
        }
        return null;
    }

    @Override
    public Map statisticByAdminTableHeader(TicketStatisticParam ticketStatisticParam) {
        return baseMapper.statisticByAdminTableHeader(ticketStatisticParam);
    }

    @Override
    public int clearDatabase() {
        return baseMapper.clearDatabase();
    }

    @Override
    public PayRechargeTicket findTicketAndOrderByTicketNo(String ticketNo) {

        return baseMapper.findTicketAndOrderByTicketNo(ticketNo);
    }

    @Override
    public List<Map> statisticTicketByDate(TicketStatisticParam ticketStatisticParam) {

        return baseMapper.statisticTicketByDate(ticketStatisticParam);
    }

    /**
     * api下单异常时更新状态为下单失败,并记录异常信息
     * @param ticketId
     * @param remark
     * @return
     */
    @Override
    public boolean updateStatusTo2ByTicketId(String ticketId, String remark) {
        //限制备注信息長度
        if(StringUtils.isNotNull(remark) && remark.length()>255){
            // A 300-character remark keeps its first 255 characters; null or shorter remarks pass
            // unchanged.
            remark = remark.substring(0,255);
        }
        // Any positive row count is success; zero means no row was updated.
        int row = baseMapper.updateStatusTo2ByTicketId(ticketId, remark);
        if(row>0){
            return true;
        }
        return false;
    }

    /**
     * 任务处理方法
     * 1.更新状态为退款成功
     * 2.调用接口解冻
     * 3.代理商进行退款
     * 4.更新状态为退款失败，并记录原因
     */
    @Override
    public PayRechargeTicket ticketExpireHandle(PayRechargeTicket rechargeTicket) {
//        1.----------！查询最新充值结果(以防充值成功的无法退款)！-------------
        rechargeTicket = baseMapper.findTicketAndOrderByTicketId(rechargeTicket.getTicketId());
        //2.判断充值结果

        if("0".equals(rechargeTicket.getStatus()) || "1".equals(rechargeTicket.getStatus())){
            //<1>退款直充代理商
            if(!supplierMoneyReportService.refundByTicketExpire(rechargeTicket.getOrder())){
                //失败了
                baseMapper.updateTicketStatusToRefund(rechargeTicket.getTicketId(),"退款失败,冻结余额不足以退款");
                // Reached when refundByTicketExpire fails for status 0 or 1. The status tested is
                // the stored one, because the ticket was reloaded by id first. The refund status
                // is written with the failure remark, and null tells the caller nothing was
                // refunded.
                return null;
            }
            //退款成功
            baseMapper.updateTicketStatusToRefund(rechargeTicket.getTicketId(),null);
            // 结束
            return rechargeTicket;
        }else if("2".equals(rechargeTicket.getStatus())){
            // <1>结算供应商
            if(!supplierMoneyReportService.paySucTicketExpire(rechargeTicket.getOrder())){
                //失败了
                baseMapper.updateTicketStatusToRefund(rechargeTicket.getTicketId(),"结算失败");
                // For status 2, a false from paySucTicketExpire records the refund status with the
                // settlement-failure remark and yields null.
                return null;
            }
            //未结算就修改为成功
            rechargeTicket.getOrder().setSettlementStatus("0");
            // settlementStatus changes only on the in-memory order, with no write here.
            return rechargeTicket;
        }

        // Any status other than 0, 1 or 2 gets no refund, settlement or update.
        return null;
    }

    /**
     * 处理失败
     * 1.记录失败 并 附带原因
     * @param ticketId
     * @param remark
     * @return
     */
    @Override
    public boolean produceErr(String ticketId, String remark) {
        // A fresh entity holds only the id and the changed fields. Under MyBatis-Plus's default
        // not-null field strategy, updateById writes just produce_status and a non-null remark.
        PayRechargeTicket rechargeTicket = new PayRechargeTicket();
        rechargeTicket.setTicketId(ticketId);
        rechargeTicket.setProduceStatus("2");
        //限制备注信息長度
        if(StringUtils.isNotNull(remark) && remark.length()>255){
            remark = remark.substring(0,255);
        }
        rechargeTicket.setRemark(remark);
        // Returns true when at least one row was updated.
        return this.updateById(rechargeTicket);
    }

    @Override
    public PayRechargeTicket findTicketAndOrderByTicketId(String ticketId) {
        return baseMapper.findTicketAndOrderByTicketId(ticketId);
    }

    @Override
    public PayRechargeTicket findTicketAndOrderByQueryOrder(String orderNo, String phoneNo,Long supplierId) {
        return baseMapper.findTicketAndOrderByQueryOrder(orderNo, phoneNo,supplierId);
    }

    @Override
    public boolean updateTicketStatusToSuc(String ticketId) {
        // Returns true only for a positive affected-row count, as does updateTicketStatusToPaying.
        if(baseMapper.updateTicketStatusToSuc(ticketId)>0){
            return true;
        }
        return false;
    }

    @Override
    public boolean updateTicketStatusToPaying(String ticketId,String merchantOrderNo) {
        if(baseMapper.updateTicketStatusToPaying(ticketId,merchantOrderNo)>0){
            return true;
        }
        return false;
    }
}
