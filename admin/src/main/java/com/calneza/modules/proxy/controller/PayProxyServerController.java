/*
 * Reports how many proxy IPs are cached in Redis for each province. The list endpoint walks every
 * ProvicneEnum value, reads the length of that province's Redis list, and returns one row per
 * province. The total is the sum of those lengths. The msg field carries the length of a separate
 * list under LtConstant.list_key. Any failure while reading Redis turns the response into an error
 * with msg 0.
 */
package com.calneza.modules.proxy.controller;

import com.alibaba.fastjson.JSONObject;
import com.calneza.common.LtPic.LtConstant;
import com.calneza.common.enums.ProvicneEnum;
import com.calneza.common.redis.RedisCache;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.common.web.page.TableDataInfo;
import com.calneza.modules.proxy.service.IPayProxyServerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 代理信息Controller
 */
@RestController
@RequestMapping("/proxyServer")
public class PayProxyServerController extends BaseController {

    @Autowired
    private IPayProxyServerService proxyServerService;

    @Autowired
    private RedisCache redisCache;

    /**
     * 查询省级列表数
     */
    @GetMapping("/list")
    @PreAuthorize("@ss.hasPermi('proxy:list:list')")
    public TableDataInfo list() {
        // Untyped list operations from the shared template are used here only to read list
        // lengths, never the elements.
        ListOperations listOperation = redisCache.redisTemplate.opsForList();
        TableDataInfo rspData = new TableDataInfo();//初始化返回数据视图

        // The total starts at zero and is incremented province by province, so it must be set
        // before the loop.
        rspData.setTotal(0l);

        List<JSONObject> list = new ArrayList<>();
        try {
            for (ProvicneEnum value : ProvicneEnum.values()) {
                String proxyIpKey = "proxy:ip:%s";
                // Each province's IPs live in a Redis list keyed by its code, e.g. code 11 gives
                // "proxy:ip:11"; a missing key has length 0.
                String key = String.format(proxyIpKey, value.getCode());

                JSONObject info = new JSONObject();
                info.put("pro", value.getValue());
                info.put("num", listOperation.size(key) + "");
                list.add(info);

                // The count is stored as a string and parsed back here. For example, lengths 2, 0
                // and 5 give a total of 7.
                rspData.setTotal(rspData.getTotal() + info.getInteger("num"));
            }

            rspData.setRows(list);
            // requireNonNull turns a null size into an exception, so that case takes the error
            // branch below.
            rspData.setMsg(Objects.requireNonNull(listOperation.size(LtConstant.list_key)).intValue());
        }catch (Exception e) {
            rspData.setMsg(0);
            rspData.setCode(R.ERROR);
            return rspData;
        }
        rspData.setCode(R.SUCCESS); //正常
        return rspData;
    }
}
