package com.calneza.modules.monitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.monitor.domain.SysOperLog;

import org.springframework.stereotype.Component;

/**
 * 操作日志 数据层
 */
@Component
public interface SysOperLogMapper extends BaseMapper<SysOperLog> {
    /**
     * 清空操作日志
     */
    public void cleanOperLog();
}
