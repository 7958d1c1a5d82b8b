/*
 * Lists and exports the logged-in merchant's orders. Both endpoints bind filter fields from the
 * request into a PayOrderList, overwrite its merchant id with the token's, and pass it to the same
 * service query. The list returns one page, while the export writes the matches to an Excel sheet.
 */
package com.calneza.modules.order.controller;

import com.calneza.common.security.service.TokenService;
import com.calneza.common.utils.R;
import com.calneza.common.utils.ServletUtils;
import com.calneza.common.utils.poi.ExcelUtil;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.order.domain.PayOrderList;
import com.calneza.modules.order.service.IPayOrderListService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/order")
public class PayOrderListController extends BaseController {
    @Autowired
    private IPayOrderListService orderListService;
    @Autowired
    private TokenService tokenService;

    @GetMapping("/list")
    public TableDataInfo list(PayOrderList payOrderList) {
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        // Overwriting here discards any merchantId sent as a request parameter, so filters can
        // never widen to other merchants.
        payOrderList.setMerchantId(merchantId);
        // Paging is started just before the query whose rows getDataTable wraps.
        startPage();
        List<PayOrderList> payOrderLists = orderListService.selectOrderListAndOrderInfo(payOrderList);
        return getDataTable(payOrderLists);
    }

    /**
     * 商户导出订单数据
     */
    @GetMapping("/export")
    public R export(PayOrderList payOrderList) {
        Long merchantId = tokenService.getLoginUser(ServletUtils.getRequest()).getMerchant().getMerchantId();
        payOrderList.setMerchantId(merchantId);
        // No paging is started here, so the export holds all matching rows rather than one page.
        List<PayOrderList> list = orderListService.selectOrderListAndOrderInfo(payOrderList);
        ExcelUtil<PayOrderList> util = new ExcelUtil<PayOrderList>(PayOrderList.class);
        return util.exportExcel(list, "订单数据");
    }
}
