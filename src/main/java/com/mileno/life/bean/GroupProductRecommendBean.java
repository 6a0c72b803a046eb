package com.mileno.life.bean;

import java.io.Serializable;

/**
 * 团购商品推荐的Bean
 */

public class GroupProductRecommendBean implements Serializable{
}
