/*
 * Result listener: successCarouse receives a list of CarouseBean items, failuer a message string.
 */
package com.mileno.life.callback;

import com.mileno.life.bean.CarouseBean;

import java.util.List;

/**
 * 轮播图回调
 */

public interface CarouselCallback {
    void successCarouse(List<CarouseBean> carouseBeans);
    void failuer(String errorMsg);
}
