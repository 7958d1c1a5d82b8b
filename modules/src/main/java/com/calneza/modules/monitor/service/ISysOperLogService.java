package com.calneza.modules.monitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.monitor.domain.SysOperLog;

/**
 * 操作日志 服务层
 */
public interface ISysOperLogService extends IService<SysOperLog> {

    /**
     * 清空操作日志
     */
    public void cleanOperLog();
}
