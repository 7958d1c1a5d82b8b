/*
 * Exposes notices to suppliers: a list of notices filtered by status and receiver, and a single
 * notice fetched by id.
 */
package com.calneza.modules.notice.controller;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.system.service.ISysNoticeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <b>公告通知</b>
 */
@RestController
@RequestMapping("/supplier/notice")
public class PayNoticeController extends BaseController {

    @Autowired
    private ISysNoticeService noticeService;

    /**
     * 获取公告列表
     */
    @GetMapping("/list")
    public R list() {
        // Only rows with status "0" whose receiver is supplier or every are listed; the raw
        // Wrapper cast lets the untyped QueryWrapper pass to list.
        List<?> noticeList = noticeService.list((Wrapper) new QueryWrapper<>()
                .eq("status", "0").in("receiver", "supplier", "every"));
        return R.success(noticeList);
    }

    /**
     * 获取通知公告信息
     */
    @GetMapping(value = "/{noticeId}")
    public R getInfo(@PathVariable Long noticeId) {
        // Unlike list, this lookup applies no status or receiver filter; whatever getById returns,
        // null for an unknown id, is wrapped in a success response.
        return R.success(noticeService.getById(noticeId));
    }
}
