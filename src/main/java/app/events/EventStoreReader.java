package app.events;

import app.logging.Logger;
import app.persistence.LastUploadReader;
import app.persistence.SqlEventStore;
import app.persistence.StoreConfig;
import app.scheduling.EventScheduler;
import app.session.DroppedEvent;
import app.session.GlobalMetrics;
import app.session.SessionState;
import app.session.SourceDrops;
import app.session.StorageMetrics;
import app.session.TimeWindow;
import app.sync.Synchronizer;
import app.tasks.CancellationSource;
import app.tasks.Task2;
import app.tasks.TaskCompletionSource;
import app.tasks.TaskContinuation;
import app.tasks.Tasks;
import app.transport.RemoteCall;
import app.transport.TransportTarget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One class serving three roles; owner, state and result are cast to different types in each
 * method, so callers must pass the matching objects.
 */
public final class EventStoreReader implements TaskContinuation, Synchronizer.EventStoreCallback, SqlEventStore.EventStoreQuery {
    public final Object owner;
    public final Object state;
    public final Object result;

    public EventStoreReader(Object owner, Object state, Object result) {
        this.owner = owner;
        this.state = state;
        this.result = result;
    }

    @Override
    public Object call() {
        EventScheduler scheduler = (EventScheduler) owner;
        TransportTarget request = (TransportTarget) state;
        RemoteCall result = (RemoteCall) this.result;
        // The result is stored before attempt 1 is scheduled, so the scheduled work never runs
        // ahead of the stored record.
        scheduler.store.persist(request, result);
        scheduler.workScheduler.schedule(request, 1);
        return null;
    }

    // SessionState 반환
    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        SqlEventStore eventStore = (SqlEventStore) owner;
        HashMap<String, List<DroppedEvent>> holderForNextRequest = (HashMap<String, List<DroppedEvent>>) state;
        SessionState.Builder builder = (SessionState.Builder) result;

        // Rows are grouped by column 0; entries already in the map are kept and included in the
        // output.
        while (cursor.moveToNext()) {
            String eventName = cursor.getString(0);
            int dropReason = cursor.getInt(1);
            DroppedEvent.Reason reason = DroppedEvent.Reason.REASON_UNKNOWN;
            // Code 0 and unknown codes both end as REASON_UNKNOWN, but only unknown codes are
            // logged.
            switch (dropReason) {
                case 0:
                    break;
                case 1:
                    reason = DroppedEvent.Reason.MESSAGE_TOO_OLD;
                    break;
                case 2:
                    reason = DroppedEvent.Reason.CACHE_FULL;
                    break;
                case 3:
                    reason = DroppedEvent.Reason.PAYLOAD_TOO_BIG;
                    break;
                case 4:
                    reason = DroppedEvent.Reason.MAX_RETRIES_REACHED;
                    break;
                case 5:
                    reason = DroppedEvent.Reason.INVALID_PAYLOD;
                    break;
                case 6:
                    reason = DroppedEvent.Reason.SERVER_ERROR;
                    break;
                default:
                    Logger.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", dropReason);
                    break;
            }
            long eventId = cursor.getLong(2);
            if (!holderForNextRequest.containsKey(eventName)) {
                holderForNextRequest.put(eventName, new ArrayList<>());
            }
            holderForNextRequest.get(eventName).add(new DroppedEvent(eventId, reason));
        }

        for (Map.Entry<String, List<DroppedEvent>> entry : holderForNextRequest.entrySet()) {
            int defaultCapacity = SourceDrops.DEFAULT_CAPACITY;
            new ArrayList<>();
            SourceDrops logOriginState = new SourceDrops(entry.getKey(), Collections.unmodifiableList(entry.getValue()));
            builder.items.add(logOriginState);
        }

        long nowMs = eventStore.clock.now();
        SQLiteDatabase db = eventStore.getDatabase();
        TimeWindow logSourceState;
        // The read runs in its own transaction; LastUploadReader gets nowMs so the window ends at
        // this call's time.
        db.beginTransaction();
        try {
            Cursor cursor2 = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
            logSourceState = (TimeWindow) SqlEventStore.withCursor(cursor2, new LastUploadReader(nowMs));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        builder.owner = logSourceState;

        long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long pageSize = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        long eventStoreMaxByteSize = StoreConfig.DEFAULT.maxStorageBytes;

        // Used size is page_size × page_count, for example 4096 × 250 = 1,024,000 bytes.
        StorageMetrics logLimitState = new StorageMetrics(pageSize * pageCount, eventStoreMaxByteSize);
        builder.config = new GlobalMetrics(logLimitState);

        builder.token = eventStore.tokenProvider.get();
        // The item list is wrapped unmodifiable, so the returned state cannot change the builder's
        // list.
        SessionState state = new SessionState(builder.owner,
                Collections.unmodifiableList(builder.items),
                builder.config,
                builder.token);
        return state;
    }

    @Override
    public Object then(Task task) {
        if (task.o()) {
            ((TaskCompletionSource) owner).setResult(task.k());
        } else if (task.j() != null) {
            ((TaskCompletionSource) owner).setException(task.j());
        } else {
            // This branch cancels only on its second arrival: the first call sets the flag and
            // does nothing else.
            if (((AtomicBoolean) state).getAndSet(true)) {
                ((Task2) ((CancellationSource) result).token.task).cancel(null);
            }
        }
        // Always returns a completed null task, whatever branch ran.
        return Tasks.forResult(null);
    }
}
