/*
 * Serializable envelope with public fields, read directly rather than through accessors.
 */
package com.raltetia.baselib.http.entity;

import java.io.Serializable;

/**
 * A response whose status is compared with CodeStatus; data holds the payload of a success.
 */
public class BaseModel<T> implements Serializable {
    public int status;
    public String msg;
    public T data;
}
