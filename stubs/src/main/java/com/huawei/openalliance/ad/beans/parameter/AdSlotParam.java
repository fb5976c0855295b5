// Stand-in for the outside Huawei ads SDK: the splash request's parameters.
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

/**
 * Keeps only the ad ids; the test, device-type and orientation setters ignore their values.
 */
public class AdSlotParam {
    List<String> adIds;

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {
        private final AdSlotParam param = new AdSlotParam();

        public Builder setAdIds(List<String> adIds) {
            param.adIds = adIds;
            return this;
        }

        public Builder setTest(boolean test) {
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlotParam build() {
            return param;
        }
    }
}
