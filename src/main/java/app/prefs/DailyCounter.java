/*
 * Keeps per-key counts that reset each day, stored in the cacheFileName preferences file next to a
 * time_ entry that holds the moment of the last reset; getTodayNum performs that reset, and
 * addDoNum and isDailyLimitReached both go through it.
 */
package app.prefs;

import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.Logger;

import umeng.UmengHelper;

public class DailyCounter {
    public static final String TAG;
    public static String cacheFileName;

    static {
        TAG = "b";
        cacheFileName = "file_donum";
    }

    /**
     * Relies on getTodayNum's reset having already written today's time; with 3 stored yesterday
     * and addNum 2, it saves and returns 2.
     */
    public static int addDoNum(String key,int addNum){
        int num=getTodayNum(key);
        num+=addNum;
        SpHelper.put(UmengHelper.application,cacheFileName, key, num);
        Logger.debug(TAG +" addDoNum"+" newNum="+num);

        return  num;
    }


    public static int getTodayNum(String key){
        int cacheNum=SpHelper.getValue(UmengHelper.application,cacheFileName,key,Integer.class,0);


        String keyTime="time_"+key;
        long cacheTime=SpHelper.getValue(UmengHelper.application,cacheFileName,keyTime,Long.class, 0L);
        boolean isSameDay=false;
        if(cacheTime!=0L){
            isSameDay=DateUtil.isToday(cacheTime);
        }
        Logger.debug(TAG+" getTodayNum cacheNum="+cacheNum+" isSameDay="+isSameDay+"  cacheTime="+ DateUtil.formatChineseDateTime(cacheTime));

        // A missing timestamp (0) also counts as a new day: the count and the time are rewritten
        // and 0 is returned, so 3 saved yesterday reads as 0 today.
        if(!isSameDay){//日期变更清空数据
            SpHelper.put(UmengHelper.application,cacheFileName,key, 0);
            SpHelper.put(UmengHelper.application,cacheFileName,keyTime, System.currentTimeMillis());

            return 0;
        }
        return  cacheNum;
    }


    public static boolean isDailyLimitReached(String key,int maxNum){
        int todayNum=getTodayNum(key);
        if(todayNum>=maxNum){
            return true;
        }else {
            return false;
        }
    }
}
