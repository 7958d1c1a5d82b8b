package com.calneza.modules.monitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calneza.modules.monitor.domain.SysLogininfor;

import org.springframework.stereotype.Component;

/**
 * 系统访问日志情况信息 数据层
 * 
 */
@Component
public interface SysLogininforMapper extends BaseMapper<SysLogininfor> {

	/**
	 * 清空系统登录日志
	 * 
	 * @return 结果
	 */
	public int cleanLogininfor();
}
