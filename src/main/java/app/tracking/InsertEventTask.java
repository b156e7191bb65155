/*
 * Runs on the receiver's executor. It wraps the event in an EventInfo, tags it with the delayed
 * flag, stores it, and passes that single row to uploadEvents.
 */
package app.tracking;

import com.cs.bd.buytracker.data.db.entities.EventInfo;
import com.cs.bd.buytracker.data.http.model.vrf.Event;

import java.util.Collections;

/**
 * 将事件写入本地数据库，除非写入失败，否则随后上传
 */
public final class InsertEventTask implements Runnable {
    public final EventBroadcaster.EventInsertReceiver receiver;
    public final Event event;
    public final boolean delayed;

    public InsertEventTask(EventBroadcaster.EventInsertReceiver receiver, Event event, boolean delayed) {
        this.receiver = receiver;
        this.event = event;
        this.delayed = delayed;
    }

    @Override
    public void run() {
        final EventBroadcaster.EventInsertReceiver receiver = this.receiver;
        EventInfo eventInfo = new EventInfo(event);
        eventInfo.setIsDelayed(delayed);
        org.greenrobot.greendao.AbstractDao eventInfoDao
                = receiver.eventInfoDao;
        // A -1 row id means the insert failed, and then nothing is uploaded. With no DAO the event
        // is uploaded without being stored, so a failed upload has no row left to retry from.
        if (eventInfoDao == null || -1L != eventInfoDao.insert(eventInfo)) {
            receiver.uploadEvents(Collections.singletonList(eventInfo));
        }
    }
}
