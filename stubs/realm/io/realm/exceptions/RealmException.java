package io.realm.exceptions;

/* Stands in for Realm's RealmException (realm-android-library, see BaseRealm). */
public class RealmException extends RuntimeException {

    public RealmException(String detailMessage) {
        super(detailMessage);
    }

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
