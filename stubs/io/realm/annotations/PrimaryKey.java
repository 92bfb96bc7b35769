// Stand-in for Realm's io.realm.annotations.PrimaryKey: the served Realm needs a native library
// built for Android devices and a Gradle bytecode transform, so it can't run on a JVM. Here the
// annotation marks the field the stand-in store keys its rows by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value is a row's key in the store.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
