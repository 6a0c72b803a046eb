/*
 * Maps a category id string to a fixed display name through a switch. Unknown ids give an empty
 * string, and getShopName returns the same text.
 */
package com.mileno.life.shopping.category;

public class CategoryNameResolver {
    /** 单店铺模块 (如 1011 建材e站) 的店铺名即模块名 */
    public static String getShopName(String categoryId) {
        // Because this delegates directly, an unknown id also yields an empty shop name.
        return getCategoryName(categoryId);
    }

    public static String getCategoryName(String categoryId) {
        String categoryGroupId = categoryId;
        String categoryName = "";
        // Ids must match exactly, so "01001" or " 1001" fall through to default; a null id throws
        // NullPointerException, as any switch on a String does.
        switch (categoryGroupId) {

            case "1001":
                categoryName = "e政务";
                break;
            case "1002":
                categoryName = "好人才";
                break;
            case "1003":
                categoryName = "企业展示";
                break;
            case "1004":
                categoryName = "献爱心";
                break;

            case "1005":
                categoryName = "e便民";
                break;
            case "1006":
                categoryName = "在线商城";
                break;
            case "1007":
                categoryName = "特色餐饮";
                break;



            case "1010":
                categoryName = "送药上门";
                break;
            case "1011":
                categoryName = "建材e站";
                break;
            case "1012":
                categoryName = "本地特产";
                break;
            case "1013":
                categoryName = "休闲娱乐";
                break;
            case "1008":
                categoryName = "蚂蚁外卖";
                break;
            case "1009":
                categoryName = "文化旅游";
                break;
            case "1014":
                categoryName = "教育培训";
                break;
            case "1015":
                categoryName = "跑腿代驾";
                break;
            // Any id outside 1001 to 1015 keeps the initial empty name.
            default:
                break;
        }
        return categoryName;
    }
}
