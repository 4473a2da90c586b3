/*
 * Stand-in for Realm's query (io.realm): findAll gives every stored object of the class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;

public class RealmQuery<E extends RealmObject> {

    private final RealmResults<E> results = new RealmResults<>();

    RealmQuery(Class<E> clazz, HashMap<String, ArrayList<RealmObject>> stored) {
        if (stored.containsKey(clazz.getName())) {
            for (RealmObject object : stored.get(clazz.getName())) {
                results.add(clazz.cast(object));
            }
        }
    }

    public RealmResults<E> findAll() {
        return results;
    }
}
