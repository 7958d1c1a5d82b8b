package com.calneza.common.utils;

import java.util.HashMap;

/**
 * 返回数据
 * 键：code 状态码（200 成功，500 失败，其余为业务错误码），msg 返回内容，data 数据对象
 */
public class R extends HashMap<String, Object>
{
    private static final long serialVersionUID = 1L;

    /** 状态码 */
    public static final String CODE_TAG = "code";

    /** 返回内容 */
    public static final String MSG_TAG = "msg";

    /** 数据对象 */
    public static final String DATA_TAG = "data";

    /** 成功状态码 */
    public static final int SUCCESS = 200;

    /** 失败状态码 */
    public static final int ERROR = 500;

    /**
     * 初始化一个空的 R 对象
     */
    public R()
    {
    }

    /**
     * 初始化一个新创建的 R 对象
     *
     * @param code 状态码
     * @param msg 返回内容
     */
    public R(int code, String msg)
    {
        super.put(CODE_TAG, code);
        super.put(MSG_TAG, msg);
    }

    /**
     * 返回成功消息
     *
     * @return 成功消息
     */
    public static R success()
    {
        return R.success("操作成功");
    }

    /**
     * 返回成功消息
     *
     * @param msg 返回内容
     * @return 成功消息
     */
    public static R success(String msg)
    {
        return new R(SUCCESS, msg);
    }

    /**
     * 返回成功数据
     *
     * @param data 数据对象
     * @return 成功消息
     */
    public static R success(Object data)
    {
        return R.success("操作成功", data);
    }

    /**
     * 返回成功消息
     *
     * @param msg 返回内容
     * @param data 数据对象
     * @return 成功消息
     */
    public static R success(String msg, Object data)
    {
        R r = new R(SUCCESS, msg);
        r.put(DATA_TAG, data);
        return r;
    }

    /**
     * 返回匹配成功消息，带支付地址与查询地址
     *
     * @param msg 返回内容
     * @param payUrl 支付地址
     * @param queryUrl 查询地址
     * @return 成功消息
     */
    public static R successMonitor(String msg, String payUrl, String queryUrl)
    {
        R r = new R(SUCCESS, msg);
        r.put("payUrl", payUrl);
        r.put("queryUrl", queryUrl);
        return r;
    }

    /**
     * 返回错误消息
     *
     * @return 错误消息
     */
    public static R error()
    {
        return R.error("操作失败");
    }

    /**
     * 返回错误消息
     *
     * @param msg 返回内容
     * @return 错误消息
     */
    public static R error(String msg)
    {
        return R.error(ERROR, msg);
    }

    /**
     * 返回错误消息
     *
     * @param code 状态码
     * @param msg 返回内容
     * @return 错误消息
     */
    public static R error(int code, String msg)
    {
        return new R(code, msg);
    }

    /**
     * 放入键值，返回自身以便链式调用
     */
    @Override
    public R put(String key, Object value)
    {
        super.put(key, value);
        return this;
    }
}
