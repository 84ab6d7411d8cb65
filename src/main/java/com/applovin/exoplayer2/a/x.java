/*
 * x is a multi-purpose callback whose kind code c picks the behaviour of apply. Kind 2 runs a
 * given SQL statement, passes a query's rows to a callback, then purges events with 16 or more
 * attempts. Other kinds turn a dropped-event cursor into an n5.a_2 report that also holds the last
 * metrics upload window and the database size. execute records an event and then calls the
 * uploader, and invoke forwards to a listener handler.
 */
package com.applovin.exoplayer2.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.applovin.exoplayer2.h.ad;
import com.applovin.exoplayer2.j.h_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k5.m_2;
import k5.q;

import r5.o_2;

public final class x
    implements p_2.a_2, s5.a_2.a_3, o_2.a_2 {
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    @Override
    public final Object apply(Object o) {
        switch (this.c) {
            case 2: {
                o_2 store = (o_2) this.d;
                String statementSql = (String) this.e;
                String selectSql = (String) this.f;
                SQLiteDatabase database = (SQLiteDatabase) o;
                h5.b_2 ignored = o_2.h;

                // The statement runs before the select, so the select sees its effect, and the
                // purge runs after the rows are handed off.
                database.compileStatement(statementSql).execute();

                Cursor cursor = database.rawQuery(selectSql, null);
                o_2.p(cursor, new a0.b_2(store, 20));

                // Xóa sự kiện đã thử từ 16 lần trở lên
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                o_2 store = (o_2) this.d;
                Map resultMap = (Map) this.e;
                n5.a_2.a_3 builder = (n5.a_2.a_3) this.f;
                Cursor cursor = (Cursor) o;
                h5.b_2 ignored = o_2.h;

                // 1. Trích xuất dữ liệu log bị rớt theo từng transport
                while (cursor.moveToNext()) {
                    String transportName = cursor.getString(0);
                    int reasonOption = cursor.getInt(1);
                    LogEventDropped.Reason dropReason = LogEventDropped.Reason.REASON_UNKNOWN;
                    if (reasonOption != dropReason.getNumber()) {
                        if (reasonOption == LogEventDropped.Reason.MESSAGE_TOO_OLD.getNumber()) {
                            dropReason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                        } else if (reasonOption == LogEventDropped.Reason.CACHE_FULL.getNumber()) {
                            dropReason = LogEventDropped.Reason.CACHE_FULL;
                        } else if (reasonOption == LogEventDropped.Reason.PAYLOAD_TOO_BIG.getNumber()) {
                            dropReason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        } else if (reasonOption == LogEventDropped.Reason.MAX_RETRIES_REACHED.getNumber()) {
                            dropReason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                        } else if (reasonOption == LogEventDropped.Reason.INVALID_PAYLOD.getNumber()) {
                            dropReason = LogEventDropped.Reason.INVALID_PAYLOD;
                        } else if (reasonOption == LogEventDropped.Reason.SERVER_ERROR.getNumber()) {
                            dropReason = LogEventDropped.Reason.SERVER_ERROR;
                        } else {
                            o5.a_2.a("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonOption);
                        }
                    }

                    long droppedCount = cursor.getLong(2);

                    // A list is created the first time a transport is seen, so later rows for the
                    // same transport append to it.
                    if (!resultMap.containsKey(transportName))
                        resultMap.put(transportName, new ArrayList<>());

                    List droppedList = (List) resultMap.get(transportName);
                    int ignoredCount = LogEventDropped.c;
                    droppedList.add(new LogEventDropped(droppedCount, dropReason));
                }

                // 2. Gom nhóm dữ liệu rớt theo transport
                for (Map.Entry rawEntry : (Set<Map.Entry>) resultMap.entrySet()) {
                    int ignoredValue = n5.c_2.c;
                    new ArrayList<>();
                    String transportKey = (String) rawEntry.getKey();
                    List droppedEvents = (List) rawEntry.getValue();
                    // Tạo item dữ liệu
                    n5.c_2 groupedItem = new n5.c_2(transportKey, Collections.unmodifiableList(droppedEvents));
                    // Đưa item vào danh sách chính
                    builder.b.add(groupedItem);
                }

                // Thời điểm hiện tại
                long currentTime = store.d.a();
                SQLiteDatabase db = store.j();
                db.beginTransaction();
                n5.e_2 consumedMetric;

                try {
                    String query = "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1";
                    String[] selectionArgs = new String[0];
                    Cursor loopCursur = db.rawQuery(query, selectionArgs);
                    try {
                        loopCursur.moveToNext();
                        // Pairs the last_metrics_upload_ms value from the first row with the
                        // current time to form the window from the last upload to now.
                        long value = loopCursur.getLong(0);
                        consumedMetric = new n5.e_2(value, currentTime);
                    } finally {
                        loopCursur.close();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                // Khai báo metric số liệu
                builder.a = consumedMetric;

                // Tính toán dung lượng bộ nhớ hiện tại
                long pageCount = store.j().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // The size in bytes is page_size times page_count. For example, 4096 × 250 =
                // 1,024,000.
                long currentSize = store.j().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;

                long maxStorage = r5.e_2.a.b;

                // Khai báo metric số liệu bộ nhớ
                n5.d_2 resultData = new n5.d_2(currentSize, maxStorage);
                builder.c = new n5.b_2(resultData);
                builder.d = store.g.get();
                // The report is assembled from the builder fields set above, with the item list
                // wrapped as unmodifiable.
                return new n5.a_2(builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d);
            }
        }
    }

    @Override
    public final Object execute() {
        p5.a_2 uploader = (p5.a_2) this.d;
        q transportContext = (q) this.e;
        m_2 event = (m_2) this.f;

        // Records the event with K for the context first, then calls uploader.a with the same
        // context and 1.
        uploader.d.K(transportContext, event);
        uploader.a.a(transportContext, 1);
        return null;
    }

    public x(Object owner, Object data, Object result, int kind) {
        this.c = kind;
        this.d = owner;
        this.e = data;
        this.f = result;
    }

    @Override
    public final void invoke(Object listener) {
        // Forwards d as the event source, e as ad and f as h_2, with the listener cast to b_2.
        a_2.N(
            (b_2.a_2) this.d,
            (ad) this.e,
            (h_2) this.f,
            (b_2) listener
        );
    }
}
