package com.elvodex.likemaster.billing;

import java.util.Arrays;
import java.util.List;

public class SkuCatalog {
    // The subscriptions the purchase dialog offers
    public static List<String> getSkus() {
        return Arrays.asList("all_apps", "all_apps_below_25", "unlimitedswipesontinderr", "tannatan_monthly",
                "bumblee", "okaycupid_monthly", "badoo_monthly", "hinge_monthly");
    }
}
