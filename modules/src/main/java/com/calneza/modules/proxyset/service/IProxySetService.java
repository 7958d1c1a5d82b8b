package com.calneza.modules.proxyset.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.proxyset.domain.ProxySet;

/**
 * <p>
 * 代理设置 服务类
 * </p>
 */
public interface IProxySetService extends IService<ProxySet> {

}
