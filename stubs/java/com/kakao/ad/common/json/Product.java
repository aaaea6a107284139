// Stand-in for the Kakao ad tracker's product (com.kakao.ad:tracker), not served here.
package com.kakao.ad.common.json;

public class Product {
    public String name;
}
