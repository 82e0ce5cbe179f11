// Stand-in for citypickerview's CityConfig (com.lljjcoder.citywheel): the picker's first choice (names), which wheels
// wrap round, and the button colours ("#rrggbb"; an empty one keeps the default). Made through its Builder.
package com.lljjcoder.citywheel;

public class CityConfig {
    public String province, city, district, confirmTextColor, cancelTextColor;
    public boolean provinceCyclic, cityCyclic, districtCyclic;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder confirTextColor(String color) { config.confirmTextColor = color; return this; }
        public Builder cancelTextColor(String color) { config.cancelTextColor = color; return this; }

        /** The picker shows no title, so this changes nothing. */
        public Builder titleTextColor(String color) { return this; }
        public Builder provinceCyclic(boolean cyclic) { config.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { config.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { config.districtCyclic = cyclic; return this; }
        public Builder province(String name) { config.province = name; return this; }
        public Builder city(String name) { config.city = name; return this; }
        public Builder district(String name) { config.district = name; return this; }
        public CityConfig build() { return config; }
    }
}
