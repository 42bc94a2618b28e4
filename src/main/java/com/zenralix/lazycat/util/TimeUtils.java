/*
 * Formats times and drives the flash-sale countdown. getAdv picks an ad from the home data, and
 * getTimes turns its three HH:mm:ss strings into seconds since midnight. getDertaTime turns the
 * gap to the ad's start or end into hour, minute and second strings plus two status flags. All
 * comparisons use seconds of the day, so they work within a single day.
 */
package com.zenralix.lazycat.util;

import android.annotation.SuppressLint;

import com.zenralix.lazycat.bean.AdvertiseBean;
import com.zenralix.lazycat.entity.MallHomeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * Shared formatter instances. Each getTime call that omits a format uses DEFAULT_DATE_FORMAT.
     */
    public final static SimpleDateFormat DEFAULT_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat DATE_FORMAT_DATE =
            new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Static helpers only; any instantiation, even by reflection, throws.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * long time to string
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // Formats in the device's default time zone, since the formatters set none.
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * long time to string, format is {@link #DEFAULT_DATE_FORMAT}
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * get current time in milliseconds
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time as string, format is {@link #DEFAULT_DATE_FORMAT}
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time as string in the given format
     */
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * Builds a new formatter from the pattern on each call instead of using the static instances.
     * An invalid pattern throws IllegalArgumentException.
     */
    public static String getCurrentDate(String dateFormat) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        Date d = new Date();

        String dateNowStr = sdf.format(d);

        return dateNowStr;

    }

    /**
     * Walks the list in order. The inner test is only reached when current < end, so it always
     * holds, and the first ad whose end is still ahead is returned. The result is null when every
     * ad has ended or the list is empty. Example: for ads ending at 10:00 and 18:00, a current
     * time of 12:00 gives the second ad.
     */
    public static AdvertiseBean getAdv(MallHomeEntity homeEntity) {
        AdvertiseBean advBean = null;
        // 判断
        for (int i = 0; i < homeEntity.getLimittimeads().size(); i++) {
            advBean = homeEntity.getLimittimeads().get(i);
            Map<String, Integer> times = getTimes(advBean);
            // getTimes fills all three keys, so unboxing never meets a null.
            int current = times.get("current");
            int end = times.get("end");
            int start = times.get("start");

            if (current < end) {
                if (start <= current
                        && current < end || current < start) {
                    return advBean;
                } else if (i == homeEntity.getLimittimeads().size() - 1) {
                    return end > current ? advBean : null;
                }
            }
        }
        return null;
    }

    /**
     * 解析广告的当前、开始、结束时间
     */
    public static Map<String, Integer> getTimes(AdvertiseBean advBean) {
        // currenttime 当前时间 09:20:30
        // starttime 特价开始时间 09:00:00
        // endtime 特价结束时间 18:00:00
        Map<String, Integer> advTimes = new HashMap<String, Integer>();
        // Each string must be HH:mm:ss with three numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException and non-digits throw NumberFormatException. Example:
        // 09:20:30 gives current = 9*3600 + 20*60 + 30 = 33630.
        String currenttime = advBean.getCurrenttime();
        String starttime = advBean.getStarttime();
        String endtime = advBean.getEndtime();
        String[] currenttimes = currenttime.split(":");
        String[] starttimes = starttime.split(":");
        String[] endtimes = endtime.split(":");
        int currenthour = Integer.parseInt(currenttimes[0]);
        int currentmin = Integer.parseInt(currenttimes[1]);
        int currentsec = Integer.parseInt(currenttimes[2]);
        int starthour = Integer.parseInt(starttimes[0]);
        int startmin = Integer.parseInt(starttimes[1]);
        int startsec = Integer.parseInt(starttimes[2]);
        int endhour = Integer.parseInt(endtimes[0]);
        int endmin = Integer.parseInt(endtimes[1]);
        int endsec = Integer.parseInt(endtimes[2]);

        advTimes.put("currenthour", currenthour);
        advTimes.put("currentmin", currentmin);
        advTimes.put("currentsec", currentsec);
        advTimes.put("starthour", starthour);
        advTimes.put("startmin", startmin);
        advTimes.put("startsec", startsec);
        advTimes.put("endhour", endhour);
        advTimes.put("endmin", endmin);
        advTimes.put("endsec", endsec);
        // the three times in seconds of the day
        advTimes.put("current", currenthour * 3600 + currentmin * 60 + currentsec);
        advTimes.put("start", starthour * 3600 + startmin * 60 + startsec);
        advTimes.put("end", endhour * 3600 + endmin * 60 + endsec);

        return advTimes;
    }

    /**
     * Holds a signed duration split into day, hour, min and s. getTimeCha leaves pos at 0.
     */
    class TimeItem {
        /**
         * 秒
         **/
        public long s;

        /**
         * 分钟
         **/
        public long min;

        /**
         * 天
         **/
        public long day;

        /**
         * 小时
         **/
        public long hour;

        public int pos;
    }

    /**
     * 查询时间差
     */
    public TimeItem getTimeCha(Date d1, Date d2) {
        // Each field subtracts the larger units already counted. Example: 93784000 ms gives day 1,
        // hour 26 - 24 = 2, min 1563 - 1440 - 120 = 3 and s 93784 - 86400 - 7200 - 180 = 4. If d1
        // is before d2, the fields come out negative or zero.
        long l = d1.getTime() - d2.getTime();
        long day = l / (24 * 60 * 60 * 1000);
        long hour = (l / (60 * 60 * 1000) - day * 24);
        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        TimeItem item = new TimeItem();
        item.day = day;
        item.hour = hour;
        item.min = min;
        item.s = s;
        return item;
    }

    /**
     * 计算限时抢购的倒计时
     */
    public static Map<String, String> getDertaTime(MallHomeEntity homeEntity) {
        // With no ad selected, the map holds 00 for each part and the flags 0 and 2. A non-null
        // bean from getAdv has current < end, so one of the two branches below always fills the
        // map.
        Map<String, String> dertatimes = new HashMap<String, String>();
        AdvertiseBean bean = TimeUtils.getAdv(homeEntity);
        String dertahour;
        String dertamin;
        String dertasec;
        String tagtotimemoving = "0";// 0表示不活动，1表示活动
        String typeinqianggou = "2"; // 2表示即将开始，3表示已经开始
        if (bean != null) {
            Map<String, Integer> times = getTimes(bean);
            int currenthour = times.get("currenthour");
            int currentmin = times.get("currentmin");
            int currentsec = times.get("currentsec");
            int starthour = times.get("starthour");
            int startmin = times.get("startmin");
            int startsec = times.get("startsec");
            int endhour = times.get("endhour");
            int endmin = times.get("endmin");
            int endsec = times.get("endsec");
            int current = times.get("current");
            int start = times.get("start");
            int end = times.get("end");

            if ((start <= current && current < end)) {// 程序活动时间
                // The parts are plain numbers without padding. Example: current 33630 and end
                // 64800 leave 31170 seconds, which gives hour 8, min 2370 / 60 = 39 and sec 30.
                dertahour = String.valueOf((end - current) / 3600);
                dertamin = String.valueOf((end - current) % 3600 / 60);
                dertasec = String.valueOf((end - current) % 60);
                if (currenthour == endhour && currentmin == endmin
                        && currentsec == endsec) {
                    dertahour = "00";
                    dertamin = "00";
                    dertasec = "00";
                    tagtotimemoving = "0";
                    typeinqianggou = "2";
                }
                tagtotimemoving = "1";
                typeinqianggou = "3";
                dertatimes.put("dertahour", dertahour);
                dertatimes.put("dertamin", dertamin);
                dertatimes.put("dertasec", dertasec);
                dertatimes.put("tagtotimemoving", tagtotimemoving);
                dertatimes.put("typeinqianggou", typeinqianggou);
            } else if (current < start) {
                // Counts down to the start: tagtotimemoving becomes 1 and typeinqianggou keeps 2.
                // Example: current 08:59:00 with start 09:00:00 gives hour 0, min 1 and sec 0.
                dertahour = String.valueOf((start - current) / 3600);
                dertamin = String.valueOf((start - current) % 3600 / 60);
                dertasec = String.valueOf((start - current) % 60);
                if (currenthour == starthour && currentmin == startmin
                        && currentsec == startsec) {
                    dertahour = "00";
                    dertamin = "00";
                    dertasec = "00";
                    tagtotimemoving = "0";
                    typeinqianggou = "2";
                }
                tagtotimemoving = "1";
                dertatimes.put("dertahour", dertahour);
                dertatimes.put("dertamin", dertamin);
                dertatimes.put("dertasec", dertasec);
                dertatimes.put("tagtotimemoving", tagtotimemoving);
                dertatimes.put("typeinqianggou", typeinqianggou);
            }

        } else {
            dertatimes.put("dertahour", "00");
            dertatimes.put("dertamin", "00");
            dertatimes.put("dertasec", "00");
            dertatimes.put("tagtotimemoving", tagtotimemoving);
            dertatimes.put("typeinqianggou", typeinqianggou);
        }
        return dertatimes;
    }

}
