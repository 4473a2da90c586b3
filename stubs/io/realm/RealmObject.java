/*
 * Stand-in for Realm's model base class (io.realm): stored objects are serialized to the file.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
