// Stand-in for the Play billing library (no billing service here): only what the app calls.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    List<Product> getProductList() {
        return productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static class Product {
        private String productId;

        String getProductId() {
            return productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            /**
             * The product type is dropped here, unlike the library, which keeps it with the id for
             * the query.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return product;
            }
        }
    }
}
