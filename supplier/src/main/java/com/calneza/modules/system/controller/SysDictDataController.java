/*
 * Returns the dictionary entries for one dictionary type, named by the last path segment. The type
 * is passed to the dict data service and the result is wrapped in a success response.
 */
package com.calneza.modules.system.controller;

import com.calneza.common.utils.R;
import com.calneza.modules.system.service.ISysDictDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据字典信息
 *
 */
@RestController
@RequestMapping("/system/dict/data")
public class SysDictDataController {
    @Autowired
    private ISysDictDataService dictDataService;

    @GetMapping(value = "/dictType/{dictType}")
    public R dictType(@PathVariable String dictType) {
        // Unlike the supplier controllers, there is no login lookup here. The type string goes to
        // the service exactly as it arrives in the path.
        return R.success(dictDataService.selectByDictType(dictType));
    }
}
