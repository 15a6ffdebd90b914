/*
 * Gives single-instance access to the greenDAO ModelCache table. init sets the static context and
 * database path, and getInstance builds the helper lazily from them, so init must run first. Every
 * operation opens a new DaoMaster session on the writable database. Saves are upserts: they query
 * by tag or id, update the first match, or insert when nothing matches.
 */
package com.valtetor.toys52.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.valtetor.toys52.common.utils.TLog;
import com.valtetor.toys52.data.cache.ModelCache;
import com.valtetor.toys52.gen.DaoMaster;
import com.valtetor.toys52.gen.ModelCacheDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class DBHelper {

    private DaoMaster.DevOpenHelper openHelper;
    // context and dbPath are static; init sets both, and the constructor reads them to build the
    // open helper.
    private static Context context;
    private static String dbPath;
    private static volatile DBHelper instance;
    protected String logTag = DBHelper.class.getSimpleName();

    private DBHelper(Context context) {
        DBHelper.context = context;
        createOpenHelper();
    }

    public static void init(Context context){
        DBHelper.context = context;
        // dbPath is the files directory's absolute path with the name appended directly.
        dbPath = DBHelper.context.getFilesDir().getAbsolutePath() + "52Toys";
    }

    private void createOpenHelper() {
        openHelper = new DaoMaster.DevOpenHelper(context, dbPath, null);
    }

    // Double-checked locking on the volatile instance; the inner branch assigns the new helper and
    // returns it in one step.
    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    return instance = new DBHelper(context);
            }
        }
        return instance;
    }

    // Rebuilds the open helper only if it is null; the constructor normally sets it already.
    private SQLiteDatabase getReadableDb() {
        if (openHelper == null)
            openHelper = new DaoMaster.DevOpenHelper(
                    context,
                    dbPath,
                    null);

        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb() {
        if (openHelper == null)
            openHelper = new DaoMaster.DevOpenHelper(
                    context,
                    dbPath,
                    null);

        return openHelper.getWritableDatabase();
    }



    // Serializes any object with Gson and stores it under tag through the shared instance.
    public void saveObject(String tag, Object mObject) {
        String jsonString  = new Gson().toJson(mObject);
        ModelCache cache = new ModelCache(tag,jsonString);
        DBHelper.getInstance().saveCacheByTag(cache,tag);
    }

    // When several rows share the tag, only the first returned row is updated. That row keeps its
    // id, status and source; only json and time change.
    public void saveCacheByTag(ModelCache cache,String tag){
        List<ModelCache> list = queryCacheByTag(tag);
        if (list != null && list.size() > 0){
            ModelCache temp = list.get(0);
            temp.setJson(cache.getJson());
            temp.setTime(cache.getTime());
            updateCache(temp);
        }else {
            insertCache(cache);
        }
    }

    // Unlike the tag path, the passed object takes the existing row's id, so update overwrites
    // every column of that row with the caller's values.
    public void saveUserInfoCacheById(ModelCache modelCache, int id){
        TLog.d(logTag, "saveUserInfoCache ModelCache : " + modelCache + " id : " + id);
        List<ModelCache> list = queryCacheById(id);
        if (list.size() > 0){
            modelCache.setId(list.get(0).getId());
            updateCache(modelCache);
        }else {
            insertCache(modelCache);
        }
    }

    // Whatever tag the caller set is replaced by USER_INFO before the upsert, so these saves all
    // target the first USER_INFO row.
    public void saveUserInfoCache(ModelCache modelCache){
        modelCache.setTag("USER_INFO");
        List<ModelCache> list = queryCacheByTag("USER_INFO");
        if (list.size() > 0){
            modelCache.setId(list.get(0).getId());
            updateCache(modelCache);
        }else {
            insertCache(modelCache);
        }
    }

    public void insertCache(ModelCache modelCache){
        getDao().insert(modelCache);
    }

    // Removes only the first matching row; when none matches it only logs.
    public void deleteCacheById(int id){
        ModelCacheDao dao = getDao();
        List<ModelCache> list = queryCacheById(id);
        if (list.size() > 0){
            dao.delete(list.get(0));
        }else {
            TLog.d(logTag, "havnt Cache of this id");
        }
    }

    // Deletes every row with the tag, one by one; an empty result does nothing.
    public void deleteCacheByTag(String tag){
        ModelCacheDao dao = getDao();
        List<ModelCache> list = queryCacheByTag(tag);
        int len = list.size();
        if (len > 0){
            for (int i = 0; i < len; i++)
                dao.delete(list.get(i));
        }
    }

    public void updateCache(ModelCache modelCache){
        getDao().update(modelCache);
    }

    public List<ModelCache> queryAllCache(){
        ModelCacheDao dao = getDao();
        return dao.queryBuilder().list();
    }

    public List<ModelCache> queryCacheByTag(String tag){
        ModelCacheDao dao = getDao();
        QueryBuilder<ModelCache> qb = dao.queryBuilder();
        // The tag must match exactly.
        WhereCondition w = ModelCacheDao.Properties.Tag.eq(tag);
        qb.where(w);
        return qb.list();
    }

    //在json中查找化，用户名username不区分key，作为关键词查找
    public List<ModelCache> queryCacheByUsername(String username){
        ModelCacheDao dao = getDao();
        QueryBuilder<ModelCache> qb = dao.queryBuilder();
        // The LIKE pattern finds "username":"<value>" anywhere in the stored JSON text, so it
        // relies on Gson's compact output with no space after the colon; % or _ inside the
        // username act as SQL wildcards.
        WhereCondition w = ModelCacheDao.Properties.Json.like("%\"username\":\"" + username + "\"%");
        qb.where(w);
        return qb.list();
    }

    public List<ModelCache> queryCacheById(int id){
        ModelCacheDao dao = getDao();
        QueryBuilder<ModelCache> qb = dao.queryBuilder();
        WhereCondition w = ModelCacheDao.Properties.Id.eq(id);
        qb.where(w);
        return qb.list();
    }

    // Each call wraps the writable database in a new DaoMaster and a new session, so no session
    // state carries over between calls.
    private ModelCacheDao getDao(){
        DaoMaster daoMaster = new DaoMaster(getWritableDb());
        return daoMaster.newSession().getModelCacheDao();
    }

    // Does nothing; the open helper and database stay open.
    public void release() {
    }
}
