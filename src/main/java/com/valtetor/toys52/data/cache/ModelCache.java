/*
 * Holds one cached entry: a tag, a JSON payload, the save time as a decimal string, plus a status
 * and a source. The tag-and-json constructor stamps the current time, and refreshTime stamps it
 * again. isSuccess parses the payload to read its success flag. isCacheUsable measures the stored
 * time against System.currentTimeMillis() with a 30-minute window. The private freshness checks
 * share one static list of keys already seen.
 */
package com.valtetor.toys52.data.cache;

import com.google.gson.Gson;
import com.valtetor.toys52.bean.base.BaseBeanNoData;
import com.valtetor.toys52.common.utils.TLog;
import com.valtetor.toys52.common.utils.filterutils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

//保存到数据库中的缓存信息类
public class ModelCache {
    /**
     * Static, so it is shared by every instance and never cleared here; the first check for a key
     * uses the default window, and later checks use the caller's window.
     */
    private static final List<String> seenTags = new ArrayList<>();
    /**
     * 默认缓存是否有效的保存时间，单位：毫秒
     */
    private static long validityMillis =  30* 60 * 1000;

    //保存数据的唯一标识
    private Long id;
    //保存数据的标签，用于区分不同的数据
    private String tag;
    //缓存数据的最新保存时间
    private String time;
    //详细的数据
    private String json;

    //数据状态，为 3 时即使请求不使用缓存也允许读取缓存
    private int status;
    private String source;

    /**
     * Leaves every field null or zero, so time must be set before any freshness check parses it.
     */
    public ModelCache(){
    }

    //创建一个带tag的数据，也就是缓存数据
    public ModelCache(String tag, String jsonString) {
        this.tag = tag;
        json = jsonString;
        // Appending "" stores the time as text; the freshness checks read it back with
        // Long.parseLong.
        time = TimeUtils.Companion.getCurrentTimeInLong() + "";
    }

    /**
     * Used when values come from storage; the given time is kept as is, with no new stamp.
     */
    public ModelCache(Long id, String tag, String time, String json) {
        this.id = id;
        this.tag = tag;
        this.time = time;
        this.json = json;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ModelCache{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", json='" + json + '\'' +
                '}';
    }

    public String getTime()
    {
        return time;
    }

    public void refreshTime()
    {
        this.time = TimeUtils.Companion.getCurrentTimeInLong() + "";
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public boolean isSuccess(){
        // Returns true only when json is non-null, parses as BaseBeanNoData, and that bean's
        // success() is true; any exception while parsing is printed and yields false.
        try {
            if (json == null)
                return false;
            Gson gson = new Gson();
            if (gson.fromJson(json, BaseBeanNoData.class).success())
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean isCacheUsable(boolean works) {

        String source = getSource();
        TLog.e("ModelCache", "数据来源:" + source+" 请求时是否使用缓存:"+works+" 数据json=");
        TLog.e("ModelCache", getJson());

        // Throws when the request did not ask for cache and status is not 3; status 3 allows a
        // cache read even when works is false.
        if (!(works || getStatus() == 3))
            throw new RuntimeException("不使用缓存，但却用了缓存!");

        TLog.e("ModelCache", "警告：没有判断缓存标识，缓存时间较长");
        // Example: saved at 1,000,000 and now 2,500,000 gives 1,500,000 < 1,800,000, so usable; at
        // 2,900,000 the difference is 1,900,000 and it is not.
        return System.currentTimeMillis() - Long.parseLong(time) < validityMillis;
    }

    /**
     * On the first call for freshKey, the key is recorded and the default window is used, ignoring
     * the validityMillis argument; repeat calls for the same key use the argument. freshKey2 only
     * appears in the log line.
     */
    private boolean isFreshForKey(String freshKey, long validityMillis, String freshKey2) {
        if (!seenTags.contains(freshKey)) {
            seenTags.add(freshKey);
            return isFreshWithin(ModelCache.validityMillis,freshKey2);
        } else {
            return isFreshWithin(validityMillis,freshKey2);
        }
    }

    private boolean isFreshWithin(long validityMillis,String freshKey) {
        boolean fresh = System.currentTimeMillis() - Long.parseLong(time) < validityMillis;
        // The window is logged in whole minutes by integer division, e.g. 1,800,000 / 60,000 = 30.
        TLog.e("ModelCache",freshKey+"是最新的： " + fresh+ " 判断根据的失效时间:"+validityMillis/(60 * 1000)+"分钟");
        return fresh;
    }
}
