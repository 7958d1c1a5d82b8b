package com.calneza.common.LtPic;

/**
 * 联通图片相关常量
 */
public class LtConstant
{
    /** 联通图片队列的 redis 列表键 */
    public static final String list_key = "lt:pic:list";
}
