// Stand-in for Realm's io.realm.annotations.RealmClass: a marker with no behaviour.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RealmClass {
}
