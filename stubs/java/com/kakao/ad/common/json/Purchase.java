// Stand-in for the Kakao ad tracker's purchase event (com.kakao.ad:tracker), not served here.
package com.kakao.ad.common.json;

import java.util.List;

public class Purchase extends Event {
    public List<Product> products;
}
