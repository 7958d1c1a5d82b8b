package com.calneza.modules.system.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.system.domain.SysNotice;

import org.springframework.stereotype.Component;

/**
 * 公告表 数据层
 * 
 */
@Component
public interface SysNoticeMapper extends BaseMapper<SysNotice>
{
}
