/*
 * Maps each mainland province constant to a two-letter code and a Chinese name; the code is what
 * forms per-province keys, and getValue gives the name for display.
 */
package com.calneza.common.enums;

/**
 * 省份（中国大陆）
 * code 为省份简码，代理IP按省存放在 redis 列表 proxy:ip:&lt;code&gt; 中；value 为省份名称
 */
public enum ProvicneEnum
{
    BEIJING("BJ", "北京"),
    TIANJIN("TJ", "天津"),
    HEBEI("HE", "河北"),
    SHANXI("SX", "山西"),
    NEIMENGGU("NM", "内蒙古"),
    LIAONING("LN", "辽宁"),
    JILIN("JL", "吉林"),
    HEILONGJIANG("HL", "黑龙江"),
    SHANGHAI("SH", "上海"),
    JIANGSU("JS", "江苏"),
    ZHEJIANG("ZJ", "浙江"),
    ANHUI("AH", "安徽"),
    FUJIAN("FJ", "福建"),
    JIANGXI("JX", "江西"),
    SHANDONG("SD", "山东"),
    /**
     * Codes cannot be derived from pinyin initials: Hebei is HE, Henan HA, Hubei HB, Hunan HN, and
     * Shanxi SX versus Shaanxi SN.
     */
    HENAN("HA", "河南"),
    HUBEI("HB", "湖北"),
    HUNAN("HN", "湖南"),
    GUANGDONG("GD", "广东"),
    GUANGXI("GX", "广西"),
    HAINAN("HI", "海南"),
    CHONGQING("CQ", "重庆"),
    SICHUAN("SC", "四川"),
    GUIZHOU("GZ", "贵州"),
    YUNNAN("YN", "云南"),
    XIZANG("XZ", "西藏"),
    SHAANXI("SN", "陕西"),
    GANSU("GS", "甘肃"),
    QINGHAI("QH", "青海"),
    NINGXIA("NX", "宁夏"),
    XINJIANG("XJ", "新疆");

    private final String code;
    private final String value;

    ProvicneEnum(String code, String value)
    {
        this.code = code;
        this.value = value;
    }

    public String getCode()
    {
        return code;
    }

    public String getValue()
    {
        return value;
    }
}
