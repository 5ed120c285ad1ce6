// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
