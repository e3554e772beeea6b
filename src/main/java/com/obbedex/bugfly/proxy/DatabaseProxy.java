/*
 * Opens the client's SQLite database after the principle has gone round. A principle received on
 * SET_PRINCIPLE is shipped onward, and each homeward SET_PRINCIPLE answer raises a counter. When
 * that count reaches the number of entries in mModules, the helper is created and
 * getWritableDatabase runs. That call drives the helper's create, version-change and open
 * callbacks, and each callback ships its database routine synchronously with the SQLiteDatabase.
 */
package com.obbedex.bugfly.proxy;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.util.CastUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseProxy extends Dockable{

    /**
     * The modules established in plan; its length is also the number of homeward principle answers
     * needed before the database opens.
     */
    private Class<?>[] mModules;

    public boolean isOpend() {
        return mOpend;
    }

    public class BugflySQLiteHelper extends SQLiteOpenHelper{

        private static final String sDatabaseName = "bugfly_db";
        private final android.content.Context mContext;

        public BugflySQLiteHelper(android.content.Context context) {
            // This number is the schema version compared with the stored one to choose between
            // onCreate, onUpgrade and onDowngrade.
            super(context, sDatabaseName, null, 539101441);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            log("create database");
            shipSync(Routine.DATABASE_CREATE,db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            log("upgrade database");
            shipSync(Routine.DATABASE_VERSION_CHANGE,db,oldVersion,newVersion);
        }

        /**
         * Overridden because SQLiteOpenHelper's default downgrade throws; here a downgrade ships
         * the same DATABASE_VERSION_CHANGE routine as an upgrade.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            log("downgrade database");
            shipSync(Routine.DATABASE_VERSION_CHANGE,db,oldVersion,newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            log("open database : %s",mContext.getDatabasePath(sDatabaseName).getAbsolutePath());
            // Set before the open routine ships, so handlers of DATABASE_OPEN already see isOpend
            // return true.
            mOpend = true;
            shipSync(Routine.DATABASE_OPEN,db);
        }
    }

    private SQLiteOpenHelper mHelper;

    private AtomicInteger mPrincipleSetCount;

    private boolean mOpend;

    public DatabaseProxy(){
        mModules= new Class[]{
                UserInfoProxy.class,
                ServerProxy.class
        };
        mPrincipleSetCount = new AtomicInteger(0);
        mOpend = false;
    }

    @Override
    protected void plan() {
        for (Class cls : mModules){
            establish(CastUtil.<Class<Dockable>>cast(cls));
        }
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle){
        ship(Routine.SET_PRINCIPLE,principle);
    }

    @ImportPoint(homeward = true,routine = Routine.SET_PRINCIPLE)
    public void onPrincipleSet(){
        //当所有模块完成主权设置后，触发数据库的创建
        if(mPrincipleSetCount.incrementAndGet() == mModules.length &&
                null == mHelper){
            mHelper = new BugflySQLiteHelper(Context.global().getApplicationContext());
            mHelper.getWritableDatabase();

            //reset receipt count
            mPrincipleSetCount.set(0);
        }
    }
}
