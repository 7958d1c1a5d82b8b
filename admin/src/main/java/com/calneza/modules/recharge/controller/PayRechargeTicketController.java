/*
 * Admin endpoints for merchant recharge tickets: a paged list, per-date statistics with
 * success-rate percentages, a signed test order posted to the produce service, header statistics,
 * a trigger to clear proxies, and a lookup of cashier query paths by company code. Base URLs and
 * the sign key are read from cen.* configuration properties. The paged endpoints call startPage
 * just before their service query so that paging applies to that query.
 */
package com.calneza.modules.recharge.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.R;
import com.calneza.common.utils.http.HttpUtils;
import com.calneza.common.utils.sign.SignUtils;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.supplier.domain.PaySupplier;
import com.calneza.modules.supplier.service.IPaySupplierService;
import com.calneza.modules.ticket.domain.PayRechargeTicket;
import com.calneza.modules.ticket.domain.vo.TicketStatisticParam;
import com.calneza.modules.ticket.service.IPayRechargeTicketService;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 对应每个商户的话单Controller
 */
@RestController
@RequestMapping("/recharge")
public class PayRechargeTicketController extends BaseController
{
    @Autowired
    private IPayRechargeTicketService rechargeTicketService;
    @Autowired
    private IPaySupplierService supplierService;

    /**
     * Base URL of this platform's pay service; it is used to build the notify URL for test orders.
     */
    @Value("${cen.payUrl}")
    private String payUrl;
    /**
     * Base URL of the produce service, which receives test orders and clear-proxy requests.
     */
    @Value("${cen.produceUrl}")
    private String produceUrl;
    /**
     * Sent as the last path segment of the clear-proxy request.
     */
    @Value("${cen.signKey}")
    private String signKey;
    /**
     * Base URL of the cashier; queryUrl appends a query path for each company to it.
     */
    @Value("${cen.cashier}")
    private String cashier;

    /**
     * 查询商户话单列表
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:list')")
    public TableDataInfo list(PayRechargeTicket rechargeTicket)
    {
        startPage();
        return getDataTable(rechargeTicketService.list(getWrapper(rechargeTicket)));
    }

    /**
     * 重置上游状态
     */
    @PostMapping("/resetProduce")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:resetProduce')")
    public R resetProduce(@RequestBody PayRechargeTicket rechargeTicket)
    {
        return R.error();
    }

    /**
     * 重置下游状态
     */
    @PostMapping("/resetSettlement")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:resetSettlement')")
    public R resetSettlement(@RequestBody PayRechargeTicket rechargeTicket)
    {
        return R.error();
    }

    @GetMapping("/ticketStatisticByDate")
    public TableDataInfo ticketStatisticByDate(TicketStatisticParam ticketStatisticParam){
        startPage();
        // Each row must contain orderTotal, sucOrderTotal and proSucOrderTotal. A missing key
        // causes a NullPointerException when its toString is called below.
        List<Map> list = rechargeTicketService.statisticTicketByDate(ticketStatisticParam);

        for (int i=0; i<list.size(); i++) {
            Map map = list.get(i);
            // Rows with no orders keep "0%" and get no sucProRate entry.
            map.put("sucRate", "0%");

            BigDecimal orderTotal = new BigDecimal(map.get("orderTotal").toString());
            BigDecimal sucOrderTotal = new BigDecimal(map.get("sucOrderTotal").toString());
            BigDecimal proSucOrderTotal = new BigDecimal(map.get("proSucOrderTotal").toString());

            // Skipping rows where orderTotal is zero avoids an ArithmeticException from the
            // division.
            if(orderTotal.longValue() != 0){

                // The division is rounded to two places before multiplying, so rates are whole
                // percentages. For example, 7 of 9 gives 0.78, and 0.78 × 100 gives "78.00%".
                BigDecimal rate = sucOrderTotal.divide(orderTotal, 2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
                map.put("sucRate", rate+"%");
                BigDecimal proRate = proSucOrderTotal.divide(orderTotal, 2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
                map.put("sucProRate", proRate+"%");
            }
        }

        // The list is reversed after paging, so only the rows within the returned page change
        // order.
        Collections.reverse(list);

        return getDataTable(list);
    }

    @PostMapping("/add")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:add')")
    public R add(@RequestBody Map<String, Object> map)
    {
        // All four keys are required; other keys in the body are kept and are included in the
        // signature.
        if(!map.containsKey("supplierId") || !map.containsKey("company") ||
                !map.containsKey("phoneNo") || !map.containsKey("amount")){
            return R.error("参数异常");
        }

        try {

            // The supplier's secret is used to sign the order. If no supplier is found, the
            // resulting exception is returned as an error message.
            PaySupplier supplier = supplierService.getSecretAndRateBySupplierId(Long.valueOf(map.get("supplierId").toString()));

            map.put("notifyUrl", payUrl+"/api/pay/test");
            // The "TEST" prefix plus the current epoch milliseconds makes the order number; two
            // orders created in the same millisecond would share it.
            map.put("orderNo", "TEST"+DateUtils.getNowDate().getTime());

            // The signature must be computed after notifyUrl and orderNo are added, so that they
            // are covered by it.
            map.put("sign", SignUtils.getSign(map, supplier.getSecret()));
            JSONObject json = new JSONObject(map);
            String response = HttpUtils.sendPost(produceUrl+"/api/provide", json);
            json = JSON.parseObject(response);
            // The produce service's msg is relayed even when it reports a failure; only exceptions
            // lead to R.error.
            return R.success("下单成功", "服务器返回："+json.getString("msg"));
        }catch (Exception e){
            e.printStackTrace();
            return R.error(e.getMessage());
        }
    }

    @GetMapping("/statistics")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:list')")
    public R statistics(TicketStatisticParam ticketStatisticParam) {
        return R.success(rechargeTicketService.statisticByAdminTableHeader(ticketStatisticParam));
    }

    //清理代理ip
    @GetMapping("/clearProxy")
    @PreAuthorize("@ss.hasPermi('recharge:ticket:clearProxy')")
    public R clearProxy() {
        // The response of the GET is ignored, so this endpoint reports success even when the
        // request fails.
        HttpUtils.sendGet(produceUrl+"/admin/api/clearProxy/"+signKey);
        return R.success("操作发送成功");
    }

    @GetMapping("/queryUrl/{company}")
    public R queryUrl(@PathVariable String company) {
        // Company codes map to cashier query paths: "yy" to telecom, "ks" to cmcc and "hy" to
        // unicom. Any other code returns an error.
        if ("yy".equals(company)){
            return R.success("获取成功", cashier+"/cashier/telecom/query/");
        }else if("ks".equals(company)) {
            return R.success("获取成功", cashier+"/cashier/cmcc/query/");
        }else if("hy".equals(company)) {
            return R.success("获取成功", cashier+"/cashier/unicom/query/");
        }else {
            return R.error("系统异常");
        }
    }
}
