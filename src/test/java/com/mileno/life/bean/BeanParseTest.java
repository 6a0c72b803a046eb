/*
 * Passes JSON shaped like four endpoint replies to GsonUtils.toBean, and checks that the fields
 * the screens read land in AccountBean, TradeShopCarListBean, TradeOrderListBean and
 * TradeProductInfoBean with the expected Java types. It runs under plain JUnit with no Robolectric
 * runner, since only parsing is exercised.
 */
package com.mileno.life.bean;

import com.mileno.life.utils.GsonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The replies of the endpoints the jobs rest on (login, cart, order list,
 * product detail) parse into the beans the screens read, through the app's own GsonUtils.
 */
public class BeanParseTest {

    /**
     * One test covers all four beans in order, so a failure in an earlier block skips the checks
     * after it.
     */
    @Test
    public void repliesParseIntoTheBeansTheScreensRead() {
        // /api/account/logins: data = AccountBean
        AccountBean account = GsonUtils.toBean("{\"id\":7,\"token\":\"t-1\",\"usersig\":\"sig\","
                + "\"accountname\":\"13800000000\",\"avatar\":\"a/1.png\",\"nickname\":\"nick\",\"realname\":\"\","
                + "\"sex\":\"1\",\"birth\":\"2000-01-01\",\"email\":\"\",\"address\":\"\",\"mobile\":\"13800000000\","
                + "\"companyid\":\"\",\"isenterprise\":\"0\",\"isresume\":true,\"expire\":\"2099-01-01\","
                + "\"password\":\"x\",\"residueaward\":\"1.50\",\"balance\":\"20.00\",\"facilitatortel\":\"400\","
                + "\"wxopenid\":\"\",\"zfbid\":\"\",\"paypassword\":\"\"}", AccountBean.class);
        // id is compared as a long and isresume as a boolean, while money fields such as balance
        // stay strings ("20.00").
        assertEquals(7L, account.getId());
        assertEquals("t-1", account.getToken());
        assertEquals("13800000000", account.getMobile());
        assertEquals("0", account.getIsenterprise());
        assertTrue(account.getIsresume());
        assertEquals("20.00", account.getBalance());

        // /api/salecarinfo/query: the cart screen's TradeShopCarListBean
        TradeShopCarListBean cart = GsonUtils.toBean("{\"code\":1000,\"msg\":\"ok\",\"sumtotal\":25.5,"
                + "\"data\":[{\"shopid\":3,\"shopname\":\"Shop\",\"shopicon\":\"s.png\",\"shopsumtotal\":\"25.50\","
                + "\"productlist\":[{\"id\":11,\"productid\":5,\"sku\":\"red\",\"price\":12.75,\"qty\":2,"
                + "\"productimg\":\"p.png\",\"productname\":\"Tea\",\"ischecked\":1,\"remark\":\"\",\"total\":25.5}]}]}",
                TradeShopCarListBean.class);
        // Top-level sumtotal is a number, compared with a 0.001 tolerance as all doubles here are.
        assertEquals(25.5, cart.getSumtotal(), 0.001);
        // Cart lines sit two levels down, in data (shops) and then productlist, as nested types of
        // the bean.
        TradeShopCarListBean.Data.Productlist line = cart.getData().get(0).getProductlist().get(0);
        assertEquals(3, cart.getData().get(0).getShopid());
        // ischecked is an int flag, 1 in this reply.
        assertEquals(1, line.getIschecked());
        assertEquals(2, line.getQty());
        assertEquals(12.75, line.getPrice(), 0.001);

        // /api/saleorder/queryfy: TradeOrderListBean (the screens read page.rows)
        TradeOrderListBean orders = GsonUtils.toBean("{\"code\":1000,\"msg\":\"ok\",\"page\":{\"total\":1,"
                + "\"pages\":1,\"offset\":1,\"rows\":[{\"id\":41,\"orderid\":2024000041,\"orderstatus\":1,"
                + "\"orderstatusvalue\":\"待付款\",\"moduletype\":\"1001\",\"grouptype\":0,\"waybillid\":\"\","
                + "\"total\":25.5,\"freight\":\"0\",\"shopname\":\"Shop\",\"shopicon\":\"s.png\","
                + "\"saleorderdetaillist\":[{\"count\":2,\"productimg\":\"p.png\",\"price\":\"12.75\"}]}]}}",
                TradeOrderListBean.class);
        // The order list sits under page.rows, not under data as in the other replies.
        assertEquals(1000, orders.getCode());
        TradeOrderListBean.Page.Rows order = orders.getPage().getRows().get(0);
        assertEquals(1, orders.getPage().getTotal());
        // orderid is compared as a long.
        assertEquals(2024000041L, order.getOrderid());
        assertEquals(1, order.getOrderstatus());
        assertEquals(25.5, order.getTotal(), 0.001);
        // In the order's detail lines, count parses as an int while price stays the string
        // "12.75".
        assertEquals(2, order.getSaleorderdetaillist().get(0).getCount());

        // /api/productinfo/one: TradeProductInfoBean
        TradeProductInfoBean product = GsonUtils.toBean("{\"code\":1000,\"msg\":\"ok\",\"data\":{\"id\":5,"
                + "\"productname\":\"Tea\",\"price\":12.75,\"original\":15,\"productimgs\":[\"p.png\"],"
                + "\"stores\":[{\"id\":1,\"sku\":\"red\",\"price\":12.75,\"qty\":9}],\"inventory\":9,\"sell\":4,"
                + "\"shopid\":3,\"shopname\":\"Shop\",\"moduletype\":\"1001\",\"collectionflag\":0,"
                + "\"discountList\":[{\"id\":8,\"title\":\"5 off\",\"titleshort\":\"-5\",\"gettype\":2,"
                + "\"discounttype\":1}],\"evalutes\":[],\"evaluteflags\":[]}}", TradeProductInfoBean.class);
        // Product fields sit under a single data object, not a list.
        TradeProductInfoBean.Data detail = product.getData();
        assertEquals(5L, detail.getId());
        assertEquals("Tea", detail.getProductname());
        assertEquals(12.75, detail.getPrice(), 0.001);
        // productimgs is a list of plain strings, and stores is a list of objects with a sku each.
        assertEquals("p.png", detail.getProductimgs().get(0));
        assertEquals("red", detail.getStores().get(0).getSku());
        // discountList entries parse into ProductCouponInfo, a bean of its own and not a nested
        // type of TradeProductInfoBean.
        ProductCouponInfo coupon = detail.getDiscountList().get(0);
        assertEquals(8L, coupon.getId());
        // gettype is an int and titleshort a string, as the reply gives them.
        assertEquals(2, coupon.getGettype());
        assertEquals("-5", coupon.getTitleshort());
    }
}
