/*
 * A latitude and longitude pair that is Serializable, so it can be put into a Bundle.
 */
package com.soltelor.zhagen.meiqi.model;

import java.io.Serializable;

/**
 * 定位请求实体
 */
public class Location implements Serializable {

    public double latitude;
    public double longitude;

}
