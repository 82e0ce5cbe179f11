/*
 * Serializable envelope holding a response code and message.
 */
package com.raltetia.baselib.http.entity;

import java.io.Serializable;

public class BaseBean implements Serializable{
    public int code;
    public String msg;
}
