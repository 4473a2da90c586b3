/*
 * Stand-in for Realm's query results (io.realm): a plain list of the objects read.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
