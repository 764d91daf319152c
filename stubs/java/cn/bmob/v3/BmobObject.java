// Stand-in for the Bmob back end's stored object (see LocalBackEnd): its fields are one record of
// the table named after its class.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import rx.Subscription;

public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** Adds this object as a new record and answers its objectId. */
    public Subscription save(SaveListener<String> listener) {
        return LocalBackEnd.answer(() -> LocalBackEnd.insert(this), listener::done);
    }

    /** Writes the filled fields into the record with this object's objectId. */
    public Subscription update(final UpdateListener listener) {
        return LocalBackEnd.answer(() -> LocalBackEnd.update(this), (result, e) -> listener.done(e));
    }

    /** Writes the filled fields into the record with that objectId. */
    public Subscription update(String objectId, UpdateListener listener) {
        setObjectId(objectId);
        return update(listener);
    }
}
