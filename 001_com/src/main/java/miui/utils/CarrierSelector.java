/*
 * Maps each of three carriers to a value and looks one up from a network operator string. Callers
 * fill the table with putValue. getValueForNetwork classifies the operator through
 * SimOperatorUtils, reads the matching entry and falls back to the carrier given at construction.
 */
package miui.utils;

import com.xiaomi.xmsf.account.utils.SimOperatorUtils;

import java.util.HashMap;
import java.util.Map;

public final class CarrierSelector {

    private final Map<CARRIER, Object> carrierValues = new HashMap<CARRIER, Object>();

    private CARRIER defaultCarrier;

    public CarrierSelector() {
    }

    public CarrierSelector(CARRIER defaultCarrier) {
        this.defaultCarrier = defaultCarrier;
    }

    public void putValue(CARRIER carrier, Object value) {
        if (carrier == null) {
            throw new IllegalArgumentException("carrier not nullable");
        }

        carrierValues.put(carrier, value);
    }

    public Object getValueForNetwork(String networkOperator) {
        CARRIER carrier = resolveCarrier(networkOperator, defaultCarrier);
        return carrierValues.get(carrier);
    }

    /**
     * Operator types 1, 2 and 3 map to the three enum constants, and any other result, for example
     * 0, keeps the fallback. Because putValue refuses null keys, a null fallback makes the lookup
     * return null.
     */
    private CARRIER resolveCarrier(String networkOperator, CARRIER defaultCarrier) {
        CARRIER carrier = defaultCarrier;
        int operator = SimOperatorUtils.getOperatorType(networkOperator);
        if (1 == operator) {
            carrier = CARRIER.CHINA_MOBILE;
        } else if (2 == operator) {
            carrier = CARRIER.CHINA_UNICOM;
        } else if (3 == operator) {
            carrier = CARRIER.CHINA_TELECOM;
        }
        return carrier;
    }

    public enum CARRIER {
        CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
    }
}
