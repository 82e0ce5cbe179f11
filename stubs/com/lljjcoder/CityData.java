// Stand-in for citypickerview's province/city/district data (com.lljjcoder): one province a line,
// "province:city=district,district;city=district,...".
package com.lljjcoder;

public final class CityData {
    /**
     * Only four provinces here, unlike citypickerview's full bundled list.
     */
    public static final String DATA = "北京市:北京市=东城区,西城区,朝阳区,海淀区\n"
            + "上海市:上海市=黄浦区,静安区,徐汇区,浦东新区\n"
            + "浙江省:杭州市=上城区,拱墅区,西湖区,滨江区;宁波市=海曙区,江北区,鄞州区;温州市=鹿城区,龙湾区,瓯海区\n"
            + "广东省:广州市=越秀区,海珠区,天河区;深圳市=福田区,罗湖区,南山区,宝安区";

    private CityData() { }
}
