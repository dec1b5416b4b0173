/*
 * Runtime-retained marker that FooAnnotationExclusionStrategy checks to keep items out of Gson.
 */
package com.dalbevex.member.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FooAnnotation {
}
