// Stand-in for the Kakao ad tracker's view-content event (com.kakao.ad:tracker), not served here.
package com.kakao.ad.common.json;

public class ViewContent extends Event {
    public String content_id;
}
