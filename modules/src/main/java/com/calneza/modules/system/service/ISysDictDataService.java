package com.calneza.modules.system.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.calneza.modules.system.domain.SysDictData;

import java.util.List;

/**
 * 字典数据 服务层
 * 
 */
public interface ISysDictDataService extends IService<SysDictData>
{
    /**
     * 根据字典类型查询字典数据信息
     * 
     * @param dictType 字典类型
     * @return 参数键值
     */
    List<SysDictData> selectByDictType(String dictType);

}
