package com.dalbevex.member.network;

public @interface FooAnnotation {
}
