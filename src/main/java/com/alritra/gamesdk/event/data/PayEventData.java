/*
 * Plain data holders for a payment flow: a product type, a purchase request carrying its result
 * callback, the details of a cancelled charge, and a payment bundle that joins the request with
 * order, product and card models. There is no logic; callers set and read the public fields
 * directly.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.pay.model.CardInfo;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.HashMap;

public class PayEventData {


        /**
         * 商品类型
         */
        public enum ProductType {
            /**
             * 直充
             */
            CHARGE_DIRECT ,

            /**
             * 消耗钻石
             */
            CONSUME_DIAMOND ,
        }

        public static class PayReq {
            /**
             * A request counts as a direct charge unless the caller sets another type.
             */
            public ProductType productType = ProductType.CHARGE_DIRECT;
            public String prodId;
            public String prodPrice;
            public String prodName;
            public String prodCount;
            public SDKCallBack.Pay pay;
            public String appInfo;
            public String gameId;
            /**
             * Raw HashMap, so keys and values are not type-checked.
             */
            public HashMap extra;
        }

        public static class ChargeCancel{
            public String orderId;
            public String errInfo;
            public String reson;
            public String payType;
        }

        public static class PayData{
            public PayType payType;
            /**
             * Untyped payload; readers must know its real type and cast it.
             */
            public Object obj;
            public PayReq payReq;
            public OrderInfo orderInfo;
            public ProductInfo productInfo;
            public HashMap<String, String> extraMap;
            public CardInfo cardInfo;

        }



}
