package com.torridor.utility;

import android.text.TextUtils;
import java.io.Serializable;

/** Coins a material gives: max coins, coins already earned and whether they were redeemed. */
public class CoinsAllocatedModel implements Serializable {

    private String maxCoins;
    private String earnCoins;
    private String redeem;

    public String getMaxCoins() {
        return maxCoins;
    }

    public void setMaxCoins(String maxCoins) {
        this.maxCoins = maxCoins;
    }

    public String getEarnCoins() {
        return earnCoins;
    }

    public void setEarnCoins(String earnCoins) {
        this.earnCoins = earnCoins;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    /**
     * Coins for completing the material to the given percentage: that share of the max coins,
     * less the coins already earned when they were redeemed ("TRUE"); never below 0.
     */
    public int getCoinsAccToPercentage(MeterialUtility meterialUtility, int percentage, String redeem) {
        int coins = toInt(maxCoins) * percentage / 100;
        if ("TRUE".equalsIgnoreCase(redeem)) {
            coins -= toInt(earnCoins);
        }
        return Math.max(coins, 0);
    }

    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
