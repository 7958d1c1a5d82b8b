/*
 * Gives a logged-in supplier their billing records: a paged list of tickets and orders, an Excel
 * export of recharge tickets, and two lookups that return cashier links to proof and query pages
 * by carrier code. The list and export take the supplier id from the request token through
 * TokenService, so both are scoped to that supplier, while the link lookups depend only on the
 * code and the configured cashier address.
 */
package com.calneza.modules.order.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.security.LoginUser;
import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.poi.ExcelUtil;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.supplier.domain.vo.SearchParamVo;
import com.calneza.modules.supplier.service.IPaySupplierOrderService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <b>账单管理</b>
 */
@RestController
@RequestMapping("/supplier/order")
public class PaySupplierOrderController extends BaseController {

    @Autowired
    private IPaySupplierOrderService supplierOrderService;

    @Autowired
    private TokenService tokenService;

    @Autowired
    private IPayRechargeTicketService rechargeTicketService;

    /**
     * Base address of the cashier service, read from cen.cashier; the link endpoints append a
     * fixed path to it.
     */
    @Value("${cen.cashier}")
    private String cashier;

    /**
     * 订单列表（缴费数据）
     */
    @GetMapping("/list")
    public TableDataInfo list(SearchParamVo searchParamVo) {
        // startPage comes before the query, since the paging it sets applies to the select that
        // follows.
        startPage();

        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();
        // Any supplierId sent in the search parameters is overwritten with the token's id, so one
        // supplier cannot list another's orders.
        searchParamVo.setSupplierId(supplierId);

        return getDataTable(supplierOrderService.listTicketAndOrder(searchParamVo));
    }

    /**
     * 导出缴费数据
     */
    @GetMapping("/export")
    public R export() {
        LoginUser loginUser = tokenService.getLoginUser(ServletUtils.getRequest());
        Long supplierId = loginUser.getSupplier().getSupplierId();

        // The export window is half-open: ge on the start and lt on the end, newest first, for
        // this supplier only; no request parameter changes it.
        Date startTime = DateUtils.getStartTime();
        Date endTime = DateUtils.getEndTime();

        QueryWrapper<PayRechargeTicket> queryWrapper = new QueryWrapper<>();
        queryWrapper.ge("create_time", startTime);
        queryWrapper.lt("create_time", endTime);
        queryWrapper.eq("supplier_id", supplierId);
        queryWrapper.orderByDesc("create_time");
        List<PayRechargeTicket> list = rechargeTicketService.list(queryWrapper);

        ExcelUtil<PayRechargeTicket> util = new ExcelUtil<>(PayRechargeTicket.class);
        return util.exportExcel(list,"缴费数据");
    }

    /**
     * 返回缴费凭证地址
     */
    @GetMapping("/proofUrl/{company}")
    public R proofUrl(@PathVariable String company) {
        // Codes yy, ks and hy select the telecom, cmcc and unicom proof paths; for example, hy
        // yields cashier plus /cashier/unicom/proof/, and any other code returns an error.
        if ("yy".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/telecom/proof/");
        } else if ("ks".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/cmcc/proof/");
        } else if ("hy".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/unicom/proof/");
        } else {
            return R.error("系统异常");
        }
    }

    /**
     * 返回缴费记录地址
     */
    @GetMapping("/queryUrl/{company}")
    public R queryUrl(@PathVariable String company) {
        // Same code mapping as proofUrl but pointing to the query pages, so a new code must be
        // added to both methods.
        if ("yy".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/telecom/query/");
        } else if ("ks".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/cmcc/query/");
        } else if ("hy".equals(company)) {
            return R.success("获取成功", cashier + "/cashier/unicom/query/");
        } else {
            return R.error("系统异常");
        }
    }
}
