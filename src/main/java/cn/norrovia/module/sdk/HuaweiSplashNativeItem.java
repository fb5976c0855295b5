/*
 * Marks a Huawei native ad item as a splash ad and inflates the layout named
 * ul_huawei_native_ad_splash_template; all data reading and view binding comes from
 * HuaweiNativeItem.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.NorroVia;
import cn.norrovia.base.adv.AdvConstants;
import cn.norrovia.utils.ResourceHelper;

/**
 * 华为开屏原生广告
 */
public class HuaweiSplashNativeItem extends HuaweiNativeItem {


    @Override
    public AdvConstants.AdType getAdType() {
        return AdvConstants.AdType.splash;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId(NorroVia.getApplication(), "ul_huawei_native_ad_splash_template");
    }
}
