package com.calneza.common.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具类
 * 日期加减（addDays 等）继承自 commons-lang3
 */
public class DateUtils extends org.apache.commons.lang3.time.DateUtils
{
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取当前时间
     *
     * @return Date 当前时间
     */
    public static Date getNowDate()
    {
        return new Date();
    }

    /**
     * 按格式输出日期
     *
     * @param format 日期格式，如 yyyy-MM-dd HH:mm:ss
     * @param date 日期
     * @return 日期字符串
     */
    public static String parseDateToStr(final String format, final Date date)
    {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 获取今天零点
     *
     * @return 今天 00:00:00.000
     */
    public static Date getToday()
    {
        return truncate(new Date(), Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取今天开始时间
     *
     * @return 今天 00:00:00.000
     */
    public static Date getStartTime()
    {
        return getToday();
    }

    /**
     * 获取今天结束时间
     *
     * @return 今天 23:59:59.999
     */
    public static Date getEndTime()
    {
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTime();
    }

    /**
     * 获取指定时间之前若干分钟的时间
     *
     * @param date 指定时间
     * @param minute 分钟数
     * @return date 减去 minute 分钟
     */
    public static Date beforeMinute(Date date, int minute)
    {
        return addMinutes(date, -minute);
    }

    /**
     * 获取过去若干天的日期（含今天），从今天开始往前排，最新的在前
     * 如 getPastDate(3) 在 2024-05-10 返回 [2024-05-10, 2024-05-09, 2024-05-08]
     *
     * @param days 天数
     * @return yyyy-MM-dd 格式的日期列表
     */
    public static List<String> getPastDate(int days)
    {
        List<String> dates = new ArrayList<>();
        Date today = getToday();
        for (int i = 0; i < days; i++)
        {
            dates.add(parseDateToStr(YYYY_MM_DD, addDays(today, -i)));
        }
        return dates;
    }

    /**
     * 判断当前时间是否在[startTime, endTime]区间，两端都包含
     * startTime 为 null 表示没有下限，endTime 为 null 表示没有上限
     *
     * @param nowTime 当前时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 在区间内返回 true
     */
    public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime)
    {
        if (startTime != null && nowTime.before(startTime))
        {
            return false;
        }
        if (endTime != null && nowTime.after(endTime))
        {
            return false;
        }
        return true;
    }
}
