package com.raltetia.baselib.model;

public interface IdGetter<T> extends io.objectbox.internal.IdGetter<T> {
}
