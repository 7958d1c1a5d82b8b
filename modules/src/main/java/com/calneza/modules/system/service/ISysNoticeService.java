package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysNotice;

/**
 * 公告 服务层
 * 
 */
public interface ISysNoticeService extends IService<SysNotice>
{
}
