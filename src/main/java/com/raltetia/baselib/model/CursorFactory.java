package com.raltetia.baselib.model;

public interface CursorFactory<T> extends io.objectbox.internal.CursorFactory<T> {
}
