/*
 * Lists products, each with a category id, model, name, price and currency; the price is a float,
 * so it is approximate.
 */
package com.galtevel.playerh2n.model;

import java.util.List;

public class RenewProducts {
    public List<Product> products;

    public static class Product {
        public int cat_id;
        public String product_model;
        public String product_name;
        public float product_price;
        public String currency;
    }
}
