/*
 * Persists tracking events and uploads them. broadcastEvent sends an app-local broadcast carrying
 * an Event. The receiver built by the EventBroadcaster constructor picks it up and queues an
 * InsertEventTask on its single-thread executor, which stores the row and then calls uploadEvents.
 * Successfully uploaded rows are deleted, and rows already stored when a receiver is built are
 * queued for upload first. The receiver registers itself while it is constructed, so broadcasts
 * sent before an EventBroadcaster exists reach no receiver.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.asyncload.ResultLoader;
import db.DatabaseManager;

import com.cs.bd.buytracker.UserTrackManager;
import com.cs.bd.buytracker.data.db.dao.DaoSession;
import com.cs.bd.buytracker.data.db.dao.EventInfoDao;
import com.cs.bd.buytracker.data.db.entities.EventInfo;
import com.cs.bd.buytracker.data.http.TrackHttpRequest;
import com.cs.bd.buytracker.data.http.UpEventInfoTask;
import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class EventBroadcaster {

    public EventBroadcaster(TrackHttpRequest trackHttpRequest) {
        // No reference is kept here; the registration on the application context is what holds the
        // receiver.
        new EventInsertReceiver(trackHttpRequest);
    }

    public static void broadcastEvent(Context context, Event event, boolean delayed) {
        int defaultFlag = EventInsertReceiver.DEFAULT_FLAG;
        Intent intent = new Intent("com.cs.bd.buytracker.statistics.event.insert");
        // Restricting the intent to this package, together with RECEIVER_NOT_EXPORTED, keeps the
        // broadcast inside this app.
        intent.setPackage(context.getPackageName());
        // The receiver reads this back with getParcelableExtra and drops the broadcast if the
        // result is null.
        intent.putExtra("event", event);
        intent.putExtra("delayed", delayed);
        context.sendBroadcast(intent);
    }

    /**
     * 监听有意义事件，并保存入库，有条件情况下会再上传上来
     */
    public static final class EventInsertReceiver extends BroadcastReceiver {

        public static final int DEFAULT_FLAG;

        static {
            DEFAULT_FLAG = 0;
        }

        public final Context appContext;
        public final TrackHttpRequest request;
        public EventInfoDao eventInfoDao;
        public ExecutorService executor;

        public EventInsertReceiver(TrackHttpRequest httpRequest) {
            appContext = UserTrackManager.InstanceHolder.INSTANCE.getContext();
            request = httpRequest;
            // 初始化数据
            if (DatabaseManager.instance == null) {
                synchronized (DatabaseManager.class) {
                    if (DatabaseManager.instance == null) {
                        DatabaseManager.instance = new DatabaseManager(appContext);
                    }
                }
            }
            DatabaseManager databaseManager = DatabaseManager.instance;
            // When no session can be created, eventInfoDao and executor stay null and stored rows
            // are not replayed.
            if (databaseManager.daoSession == null) {
                databaseManager.daoSession = databaseManager.createDaoSession();
            }
            DaoSession daoSession = databaseManager.daoSession;
            if (daoSession != null) {
                eventInfoDao = daoSession.getEventInfoDao();
                // A single thread runs the replay and each insert one at a time, in the order they
                // were queued.
                executor = Executors.newSingleThreadExecutor();
                // Queued before registration below, so it runs ahead of any InsertEventTask: rows
                // left from an earlier run are uploaded again.
                executor.execute(() -> {
                    List<EventInfo> stored = eventInfoDao.loadAll();
                    if (!stored.isEmpty()) {
                        uploadEvents(stored);
                    }
                });
            }
            ContextCompat.registerReceiver(appContext, this,
                    new IntentFilter("com.cs.bd.buytracker.statistics.event.insert"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so an intent with a different action does nothing.
            if (!"com.cs.bd.buytracker.statistics.event.insert".equals(intent.getAction())) {
                return;
            }
            Event event = intent.getParcelableExtra("event");
            if (event == null) {
                return;
            }
            // A missing "delayed" extra counts as not delayed.
            boolean delayed = intent.getBooleanExtra("delayed", false);
            // onReceive runs on the main thread, so the database insert and the upload start are
            // moved onto the executor.
            executor.execute(new InsertEventTask(this, event, delayed));
        }

        /**
         * 上传实时有价值的事件
         */
        public void uploadEvents(List<EventInfo> events) {
            // Called from the executor thread, both by the startup replay and by InsertEventTask.
            UpEventInfoTask task = new UpEventInfoTask(events, request);
            // An uploaded event's row is deleted; a failed one stays for the next upload.
            task.setCallback((isSuccess, eventInfo) -> {
                // A null id means the row was never stored, for example when no DAO existed, so
                // there is nothing to delete.
                if (isSuccess && eventInfoDao != null && eventInfo.getId() != null) {
                    eventInfoDao.delete(eventInfo);
                }
            });
            ResultLoader<EventUpResponse> resultLoader = new ResultLoader<>(appContext);
            // Gives the upload one minute before the loader gives up.
            resultLoader.timeoutMillis = TimeUnit.MINUTES.toMillis(1);
            resultLoader.callback = new EventUploadCallback();
            resultLoader.execute(task);
        }
    }
}
