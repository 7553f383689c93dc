/* Stand-in for the ad SDK's ad settings (ad SDK stand-in): the SGPROMO values of the settings file. */
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.Properties;

public class TGSDKAD {
    private final Properties promo;

    public TGSDKAD(Properties promo) {
        this.promo = promo;
    }

    public String getFromSGPROMO(String key) {
        return promo.getProperty(key);
    }
}
