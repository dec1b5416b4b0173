// Stand-in for the Baidu navigation SDK (not served by any registry): a route point.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Nodes are write-only here: this stub has no getters, whereas the SDK's node exposes its
 * latitude, longitude and name.
 */
public class BNRoutePlanNode implements Serializable {
    private final double latitude;
    private final double longitude;
    private final String name;
    private final int coordinateType;

    BNRoutePlanNode(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        name = b.name;
        coordinateType = b.coordinateType;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private String name;
        private int coordinateType;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            this.coordinateType = coordinateType;
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(this);
        }
    }
}
