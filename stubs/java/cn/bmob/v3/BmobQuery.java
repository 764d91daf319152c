// Stand-in for the Bmob back end's query (see LocalBackEnd): equality conditions and lookup by id.
package cn.bmob.v3;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Subscription;

public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    /** Answers the records of the listener's class that meet every condition. */
    public Subscription findObjects(final FindListener<T> listener) {
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) LocalBackEnd.typeOf(listener, BmobObject.class);
        return LocalBackEnd.answer(() -> LocalBackEnd.select(type, where), listener::done);
    }

    public Subscription getObject(final String objectId, final QueryListener<T> listener) {
        @SuppressWarnings("unchecked")
        final Class<T> type = (Class<T>) LocalBackEnd.typeOf(listener, BmobObject.class);
        return LocalBackEnd.answer(() -> LocalBackEnd.fromRecord(type, LocalBackEnd.byId(LocalBackEnd.tableOf(type), objectId)),
                listener::done);
    }
}
