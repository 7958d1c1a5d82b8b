package com.calneza.modules.system.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calneza.modules.system.domain.SysNotice;
import com.calneza.modules.system.mapper.SysNoticeMapper;
import com.calneza.modules.system.service.ISysNoticeService;

import org.springframework.stereotype.Service;

/**
 * 公告 服务层实现
 * 
 */
@Service
public class SysNoticeServiceImpl extends ServiceImpl<SysNoticeMapper, SysNotice> implements ISysNoticeService {
}
