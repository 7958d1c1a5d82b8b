/*
 * Admin endpoints under /supplier/order that return a paged list of supplier orders joined with
 * their recharge tickets, show a single order, and manually re-send a supplier notification.
 * Before handing both records to the order service, the re-send endpoint checks three things in
 * order: that the order exists, that a recharge ticket with the same id exists, and that the
 * notify status allows it.
 */
package com.calneza.modules.supplier.controller;

import com.calneza.common.aspect.lang.annotation.Log;
import com.calneza.common.aspect.lang.enums.BusinessType;
import com.calneza.common.utils.R;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.supplier.domain.PaySupplierOrder;
import com.calneza.modules.supplier.domain.vo.SearchParamVo;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/supplier/order")
public class PaySupplierOrderController extends BaseController {

    @Autowired
    private IPaySupplierOrderService supplierOrderService;

    @Autowired
    private IPayRechargeTicketService rechargeTicketService;


    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('supplier:order:list')")
    public TableDataInfo list(SearchParamVo searchParamVo) {
        // Paging is set up right before the list query so that it applies to that query.
        startPage();
        return getDataTable(supplierOrderService.listTicketAndOrder(searchParamVo));
    }

    @GetMapping("/getInfo/{orderId}")
    @PreAuthorize("@ss.hasPermi('supplier:order:list')")
    public R getInfo(@PathVariable String orderId) {
        return R.success(supplierOrderService.getById(orderId));
    }

    @PostMapping("/notifySup")
    @PreAuthorize("@ss.hasPermi('supplier:order:notify')")
    @Log(title = "供应商订单管理", businessType = BusinessType.UPDATE)
    public R notifySup(@RequestBody PaySupplierOrder supplierOrder) {
        // Only the orderId from the body is used. The order is reloaded from storage, so the
        // status check and the notification act on stored values rather than ones the client sent.
        supplierOrder = supplierOrderService.getById(supplierOrder.getOrderId());
        if (StringUtils.isNull(supplierOrder)) return R.error("订单不存在");
        // The ticket is looked up by the order's id, so an order and its ticket share one key.
        PayRechargeTicket rechargeTicket = rechargeTicketService.getById(supplierOrder.getOrderId());
        if (StringUtils.isNull(rechargeTicket)) return R.error("该订单异常无法补发，请联系技术处理");
        // Only orders whose notifyStatus is "2" can be notified again; any other value is refused.
        // A null status throws here.
        if (!supplierOrder.getNotifyStatus().equals("2")) return R.error("该订单，未处理无法补发");
        // Both the stored order and its ticket are passed on, and toAjax turns the service's
        // result into the response.
        return toAjax(supplierOrderService.notifySupplier(supplierOrder, rechargeTicket));
    }
}
