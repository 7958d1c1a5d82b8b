/*
 * Serves merchant-facing notices: a list filtered to status "0" and to receivers "merchant" or
 * "every", and a single notice fetched by id, both through the shared notice service.
 */
package com.calneza.modules.notice.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.calneza.common.utils.R;
import com.calneza.common.web.controller.BaseController;
import com.calneza.modules.system.domain.SysNotice;
import com.calneza.modules.system.service.ISysNoticeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/merchant/notice")
public class PayNoticeController extends BaseController {
    @Autowired
    private ISysNoticeService noticeService;


    // 查询通知公告列表
    @GetMapping("/list")
    public R list() {
        QueryWrapper<SysNotice> wrapper = new QueryWrapper<>();
        // The conditions are ANDed, so a row must have status "0" and one of the two receivers;
        // rows for any other receiver are left out.
        wrapper.eq("status","0").in("receiver","merchant","every");
        List<SysNotice> noticeList = noticeService.list(wrapper);
        return R.success(noticeList);
    }

    // 获取通知公告详情
    @GetMapping(value = "/{noticeId}")
    public R getInfo(@PathVariable Long noticeId) {
        return R.success(noticeService.getById(noticeId));

    }
}
