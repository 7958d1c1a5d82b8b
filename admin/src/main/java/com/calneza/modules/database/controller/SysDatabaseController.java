/*
 * Gives administrators two purge operations over the payment data. clear deletes rows in a
 * begin/end date range from order, supplier, merchant, cache, withdrawal and request tables by
 * calling each service's clearDataByDate in a fixed sequence on a background thread. clearReport
 * wipes the merchant and supplier money report tables completely and runs on the request thread.
 * Both share the system:database:clear permission.
 */
package com.calneza.modules.database.controller;

import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.domain.BaseEntity;
import com.calneza.modules.cache.service.IPayCacheFormService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyChangeRecordService;
import com.calneza.modules.merchant.service.IPayMerchantMoneyReportService;
import com.calneza.modules.merchant.service.IPayMerchantRedoRecordService;
import com.calneza.modules.order.service.IPayOrderInfoService;
import com.calneza.modules.order.service.IPayOrderListService;
import com.calneza.modules.order.service.IPayOrderService;
import com.calneza.modules.supplier.service.IPaySupplierMoneyChangeRecordService;
import com.calneza.modules.supplier.service.IPaySupplierMoneyReportService;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.supplier.service.IPaySupplierRedoRecordService;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;
import com.calneza.modules.withdraw.service.IPayWithdrawService;

import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/system/database")
public class SysDatabaseController extends BaseController
{

    /**
     * This service and supplierMoneyReportService are used only by clearReport; every other
     * service here is used only by clear.
     */
    @Autowired
    private IPayMerchantMoneyReportService merchantMoneyReportService;
    @Autowired
    private IPayMerchantRedoRecordService merchantRedoRecordService;
    @Autowired
    private IPayMerchantMoneyChangeRecordService merchantMoneyChangeRecordService;
    @Autowired
    private IPayCacheFormService cacheFormService;
    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private IPayOrderInfoService orderInfoService;
    @Autowired
    private IPayRechargeTicketService rechargeTicketService;
    @Autowired
    private IPaySupplierOrderService supplierOrderService;
    @Autowired
    private IPaySupplierRedoRecordService supplierRedoRecordService;
    @Autowired
    private IPaySupplierMoneyReportService supplierMoneyReportService;
    @Autowired
    private IPaySupplierMoneyChangeRecordService supplierMoneyChangeRecordService;
    @Autowired
    private IPayWithdrawService withdrawService;
    @Autowired
    private IPayOrderService payOrderService;

    /**
     * 根据日期清理数据
     * */
    @GetMapping("/clear")
    @PreAuthorize(value = "@ss.hasPermi('system:database:clear')")
    public R clear(BaseEntity entity){
        // runAsync without an executor uses the common ForkJoinPool, and the returned future is
        // discarded, so the response does not wait for the deletes and any exception thrown inside
        // is not reported to the caller.
        CompletableFuture.runAsync(()->{
            // 订单相关
            orderInfoService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // The calls run one after another on the same thread, so if one throws, every later
            // table in this list is left uncleared for that range.
            orderListService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            supplierOrderService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            rechargeTicketService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 供应商相关
            // 供应商资金明细
            supplierMoneyChangeRecordService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 上分明细
            supplierRedoRecordService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 商户相关
            // 商户上分记录
            merchantRedoRecordService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 商户资金变化明细
            merchantMoneyChangeRecordService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 缓存记录
            cacheFormService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            // 提现相关
            withdrawService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
            //清除请求记录
            payOrderService.clearDataByDate(entity.getBeginTime(),entity.getEndTime());
        });
        // Success only means the purge was started; tables may still be clearing or may have
        // stopped part-way.
        return R.success();
    }

    /**
     * 清空报表信息（商户与供应商报表一键全部删除）
     * */
    @DeleteMapping("/clearReport")
    @PreAuthorize(value = "@ss.hasPermi('system:database:clear')")
    public R clearReport(){
        // No date range applies here: both report tables are cleared in full, merchant first, and
        // an exception from the merchant side leaves the supplier reports in place.
        merchantMoneyReportService.clearDatabase();
        supplierMoneyReportService.clearDatabase();
        return R.success();
    }

}
