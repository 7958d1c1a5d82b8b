/*
 * Service contract for supplier orders, covering creation with a separately supplied rate,
 * notification tied to a recharge ticket, search listing, dashboard figures and bulk deletes.
 */
package com.calneza.modules.supplier.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.vo.SearchParamVo;
import com.calneza.modules.ticket.domain.PayRechargeTicket;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 话单订单 服务类
 * </p>
 */
public interface IPaySupplierOrderService extends IService<PaySupplierOrder> {

    int clearDataByDate(String beginTime,String endTime);

    Map statisticByAdminHomePanel();

    /**
     * The rate is given separately from the order.
     */
    PaySupplierOrder createOrder(PaySupplierOrder paySupplierOrder,BigDecimal rate);

    /**
     * This takes the order together with the recharge ticket it belongs to and returns whether the
     * notification succeeded.
     */
    boolean notifySupplier(PaySupplierOrder paySupplierOrder, PayRechargeTicket payRechargeTicket);

    /**
     * The filters for this listing come from SearchParamVo.
     */
    List<PaySupplierOrder> listTicketAndOrder(SearchParamVo search);

    int clearDatabase();
}
