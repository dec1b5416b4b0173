/*
 * Gson exclusion strategy that skips every class and every field carrying FooAnnotation, leaving
 * them out of Gson's JSON mapping once the strategy is registered with Gson.
 */
package com.dalbevex.member.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class FooAnnotationExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return (clazz.getAnnotation(FooAnnotation.class) != null);
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getAnnotation(FooAnnotation.class) != null);
    }
}
