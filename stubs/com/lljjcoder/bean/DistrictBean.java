// Stand-in for citypickerview's DistrictBean (com.lljjcoder.bean): the picked district's name.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) { this.name = name; }
    public String getName() { return name; }
}
