/*
 * Holds system messages as DBFlow rows, with static helpers that read the highest stored id and
 * prune rows by their dataVer. orgUnitId and source are filled from app-wide state when each
 * object is built. doNotify decides from createdAt whether a message is still recent enough to
 * show.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.MessageType;
import com.obbefen.nibis.ontouchmobile.helpers.TimeConverter;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SysMsg extends BaseModel
{
    public long id;
    public long companyId;
    /**
     * Evaluated on every construction, so App.StaticRep must already be set before any SysMsg is
     * created.
     */
    public long orgUnitId = App.StaticRep.getOrgUnitId();
    public String createdAt;
    public String content;
    public String source = App.DeviceId;
    public int msgType;
    public long dataVer;

    public MessageType getMsgType()
    {
        return MessageType.valueOf(msgType);
    }

    public static long getLocalLastMessageId(){
        // MAX over an empty table still returns one row holding NULL, which getLong reads as 0, so
        // the method returns 0 for an empty table.
        FlowCursor cur = SQLite.select(Method.max(SysMsg_Table.id)).from(SysMsg.class).query();
        long id = 0;
        if(cur != null && cur.getCount() > 0 && cur.moveToFirst())
            id = cur.getLong(0);
        // Closed in both branches so a cursor with no rows is not left open.
        if (cur != null)
            cur.close();
        return id;
    }

    public static void DeleteOld(){
        Calendar date = Calendar.getInstance();
        // dataVer is compared as epoch milliseconds: at now = 100,000,000 ms the cutoff is
        // 13,600,000, and rows below it are deleted.
        date.add(Calendar.HOUR, -24);
        long timestamp = date.getTimeInMillis();
        SQLite.delete().from(SysMsg.class).where(SysMsg_Table.dataVer.lessThan(timestamp)).execute();
    }

    public static void DeleteAll(){
        SQLite.delete().from(SysMsg.class).execute();
    }


    public boolean doNotify(){
        Date creationDate = TimeConverter.GetDateFromUtcString(this.createdAt);
        // Hours are truncated, so an age of 1 h 59 min gives 1 and notifies while 2 h gives 2 and
        // does not; a null date or a future date (negative age) also notifies.
        return creationDate == null || TimeUnit.MILLISECONDS.toHours(new Date().getTime() - creationDate.getTime()) < 2;
    }

}
