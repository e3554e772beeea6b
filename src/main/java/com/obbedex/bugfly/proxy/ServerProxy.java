/*
 * Stores error reports in the t_upload table and posts them, and user info, to the upload address.
 * Any strategy the server returns is passed on as SERVER_PRINCIPLE. A new error is inserted with
 * _st "l" before its upload; a 200 reply deletes the row, otherwise the row stays marked "l". When
 * the database opens, rows still marked "l" are read in pages and uploaded again. Each upload
 * wraps the serialized payload in a Request, an EnvelopeDetail and an Envelope. mUploadUrl follows
 * the UploadUrl of each SET_PRINCIPLE.
 */
package com.obbedex.bugfly.proxy;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcelable;

import com.obbedex.bugfly.core.ExitManager;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.database.DatabaseModule;
import com.obbedex.bugfly.entity.Context;
import com.obbedex.bugfly.entity.Principle;
import com.obbedex.bugfly.entity.StaticInfo;
import com.obbedex.bugfly.entity.UserInfo;
import com.obbedex.bugfly.log.Logger;
import com.obbedex.bugfly.packages.CrashList;
import com.obbedex.bugfly.packages.Envelope;
import com.obbedex.bugfly.packages.EnvelopeDetail;
import com.obbedex.bugfly.packages.Request;
import com.obbedex.bugfly.packages.Response;
import com.obbedex.bugfly.packages.Strategy;
import com.obbedex.bugfly.serialize.SerializableObject;
import com.obbedex.bugfly.util.DeviceToolkit;
import com.obbedex.bugfly.util.PackageToolkit;
import com.obbedex.bugfly.util.Toolkit;
import com.obbedex.bugfly.util.WebToolkit;

import java.util.HashMap;
import java.util.Map;

public class ServerProxy extends DatabaseModule<Parcelable> {
    /**
     * Default address, used until the first SET_PRINCIPLE sets mUploadUrl to that principle's
     * UploadUrl.
     */
    private String mUploadUrl = "https://upload.example/ft/bugfly/report/android";

    @Override
    protected void plan() {
        establish(PrincipleProxy.class);
    }

    /**
     * Builds the HTTP headers for every upload from the global Context, its StaticInfo, the
     * PrincipleProxy and the device; uploadPackage adds cmd afterwards.
     */
    private Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        //设置AES加密密钥
        header.put("raKey", Context.getEncryptedAESKey());
        Context global = Context.global();
        StaticInfo staticInfo = global.getStaticInfo();
        PrincipleProxy principleProxy = global.getPrincipleProxy();
        header.put("prodId", global.getBugflyId());
        header.put("bundleId", staticInfo.getPackage());
        header.put("appVer", staticInfo.AppVersion);
        header.put("platformId", Byte.toString((byte) 1));
        // The value -1 means no server strategy has been received by this PrincipleProxy yet.
        header.put("strategylastUpdateTime", Long.toString(principleProxy.getLastPrincipleReachedAt()));
        header.put("st_model", DeviceToolkit.getModel());
        header.put("st_osver", DeviceToolkit.getSystemVersion());
        header.put("st_sdkid", staticInfo.Channel == null ? "" : staticInfo.Channel);
        header.put("st_mac", "");
        header.put("wup_version", "3.0");
        String networkType = DeviceToolkit.getNetworkType();
        header.put("st_nettype", networkType);
        header.put("A37", networkType);
        header.put("A38", networkType);
        //put userInfo
        Map<String,String> extraMap = global.getUserMap();
        // Each user map entry is sent under its key with the prefix st_, and a null value is sent
        // as an empty string. A user key such as model replaces the fixed st_model header.
        if(extraMap != null && extraMap.size() > 0){
            for(String extraKey : extraMap.keySet()){
                String extraValue = (extraMap.get(extraKey) == null ? "" : extraMap.get(extraKey));
                header.put("st_" + extraKey,extraValue);
            }
        }
        return header;
    }

    @ImportPoint(routine = Routine.DATABASE_OPEN)
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        setReady();
        log("opened");
        // Reads pending rows in pages. take becomes the size of the last page, so the loop stops
        // at the first empty page. Each page starts after the last _id seen.
        int lastId = 0, take = 5;
        // A row whose upload fails again is retried only on a later open, because lastId has
        // already moved past it.
        do {
            Cursor cursor = query(new String[]{"_dt", "_id"},
                    String.valueOf(take),
                    "_st=? AND _id>?",
                    "l", String.valueOf(lastId));
            take = cursor.getCount();
            while(cursor.moveToNext()) {
                int columnIndex = cursor.getColumnIndex("_dt");
                int columnIdIndex = cursor.getColumnIndex("_id");
                if (columnIndex == -1 || columnIdIndex == -1) {
                    continue;
                }
                lastId = cursor.getInt(columnIdIndex);
                byte[] data = cursor.getBlob(columnIndex);
                if (data == null) {
                    // A row with no blob cannot be deserialized, so it is removed by _id.
                    deleteOne("_id='" + cursor.getInt(columnIdIndex) + "'");
                    Logger.inner("delete invalid record in upload log");
                } else {
                    com.obbedex.bugfly.entity.Error error = Toolkit.deserialize(data, com.obbedex.bugfly.entity.Error.CREATOR);
                    doUploadError(error);
                }
            }
            cursor.close();
        } while(take > 0);
    }

    private void handleResponseFromServer(Response response) {
        // Only a response with cmd 510 carries a strategy. Its sBuffer is parsed and shipped on
        // SERVER_PRINCIPLE, where PrincipleProxy saves and applies it.
        if (response.cmd == 510) {
            log("got strategy from server");
            if(response.sBuffer == null) {
                log("no sBuffer in response");
                return;
            }
            Strategy strategy = new Strategy();
            strategy.from(response.sBuffer);
            ship(Routine.SERVER_PRINCIPLE, new Object[]{strategy});
        }
    }

    /**
     * Puts the serialized o in a Request for cmd, stores the request packet under "detail" in an
     * EnvelopeDetail whose bytes become the Envelope's buffer, and posts the envelope packet. The
     * response is returned whatever its status; a strategy is handled only for status 200 with
     * data present and result 0.
     */
    private WebToolkit.WebResponse uploadPackage(int cmd, SerializableObject o) {
        Request request = PackageToolkit.createRequest(cmd);
        request.sBuffer = o.toByteArray();
        Envelope envelope = new Envelope();
        envelope.iVersion = 1;
        envelope.iRequestId = 1;
        envelope.sServantName = "RqdServer";
        envelope.sFuncName = "sync";
        envelope.cPacketType = 0;
        envelope.context = new HashMap<>();
        envelope.status = new HashMap<>();
        HashMap<String, byte[]> paper = new HashMap<>();
        byte[] pkg = request.toPacket();
        paper.put("detail", pkg);
        EnvelopeDetail detail = new EnvelopeDetail();
        detail.paper = paper;
        envelope.sBuffer = detail.toByteArray();

        Map<String, String> e = getHeader();
        e.put("cmd", String.valueOf(cmd));
        WebToolkit.WebResponse wbresp = WebToolkit.post(mUploadUrl, envelope.toPacket(), e);
        if (wbresp.status == 200 && wbresp.data != null && wbresp.data.result == 0) {
            handleResponseFromServer(wbresp.data);
        } else {
            log("got some error in server's response");
        }
        return wbresp;
    }

    @ImportPoint(routine = Routine.UPLOAD_USER_INFO)
    public void onUploadUserInfo(UserInfo userInfo) {
        // Reached when UserInfoProxy ships a UserInfo on UPLOAD_USER_INFO; it is sent with cmd
        // 830's sibling cmd 840.
        uploadPackage(840, userInfo.toList());
    }

    /**
     * Sends one error as a single-item CrashList with cmd 830. Status 200 alone counts as success
     * and deletes the rows with that report id. Any other status marks them "l" so the next
     * database open retries them. An exception is logged and the rows are left unchanged.
     */
    private void doUploadError(com.obbedex.bugfly.entity.Error error) {
        if (error == null) {
            return;
        }
        CrashList list = new CrashList();
        list.add(error.toPackage());
        try {
            WebToolkit.WebResponse response = uploadPackage(830, list);
            if (response.status == 200) {
                deleteOne("_ui='" + error.reportId + "'");
            } else {
                ContentValues values = new ContentValues();
                values.put("_st", "l");
                update(values, "_ui=?", error.reportId);
            }
        } catch (Throwable e) {
            Logger.inner(e);
        }
    }

    @ImportPoint(routine = Routine.UPLOAD_ERROR)
    public void onUploadError(com.obbedex.bugfly.entity.Error error) {
        // The report is inserted before the upload, so it stays stored if the network call never
        // finishes.
        insertOne(error);
        doUploadError(error);
        // dec runs for crashType above 2 even when the upload failed, because doUploadError
        // catches its own exceptions.
        if (error.crashType > 2) {
            ExitManager.global().dec();
        }
    }

    @ImportPoint(routine = Routine.SET_PRINCIPLE)
    public void onPrinciple(Principle principle) {
        mUploadUrl = principle.UploadUrl;
    }

    @Override
    public void initTableColumns(Map<String, String> map) {
        // SQLite makes this an alias of the rowid and normally fills it on insert with a value
        // above the current largest, which the _id>? paging in onOpen relies on.
        map.put("_id", "INTEGER PRIMARY KEY");
        map.put("_ui", "varchar(128)");
        map.put("_tp", "char(1)");
        // Holds "l" for reports still waiting to be sent.
        map.put("_st", "char(1)");
        map.put("_dt", "BLOB");
    }

    @Override
    protected ContentValues getContentValues(Parcelable parcelable, Class<?> clazz) {
        try {
            ContentValues contentValues = new ContentValues();
            if(clazz == com.obbedex.bugfly.entity.Error.class) {
                contentValues.put("_ui", ((com.obbedex.bugfly.entity.Error) parcelable).reportId);
                contentValues.put("_tp", Byte.valueOf((byte) 101));
                contentValues.put("_st", "l");
            }

            contentValues.put("_dt", Toolkit.serialize(parcelable));
            return contentValues;
        } catch (Throwable e) {
            Logger.inner(e);
            return null;
        }
    }

    @Override
    public String getTableName() {
        return "t_upload";
    }
}
