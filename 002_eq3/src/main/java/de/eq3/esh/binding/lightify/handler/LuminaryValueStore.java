/*
 * Caches the last seen color, brightness, on state, color temperature and white value of each
 * light, keyed by the text of its address. A null light or null address is ignored by every
 * method, and getLightValues returns null for such a light or for an unknown address.
 */
package de.eq3.esh.binding.lightify.handler;

import java.util.HashMap;
import java.util.Map;

import se.m7n.lightify.Light;

public class LuminaryValueStore {

    private Map<String, LightValues> lightValuesMap = new HashMap<String, LightValues>();

    void addOrUpdate(Light light) {
        if (light != null && light.addr() != null) {
            LightValues vals = lightValuesMap.get(light.addr().toString());

            // An existing entry is updated in place, so anyone holding its LightValues object sees
            // the new values.
            if (vals == null) {
                vals = new LightValues();
                copyValues(light, vals);
                lightValuesMap.put(light.addr().toString(), vals);
            } else {
                copyValues(light, vals);
            }
        }
    }

    boolean contains(Light light) {
        return (light != null && light.addr() != null && lightValuesMap.containsKey(light.addr().toString()));
    }

    LightValues getLightValues(Light light) {
        if (light != null && light.addr() != null) {
            return lightValuesMap.get(light.addr().toString());
        }
        return null;
    }

    private void copyValues(Light light, LightValues vals) {
        vals.setRed(light.red());
        vals.setGreen(light.green());
        vals.setBlue(light.blue());
        vals.setLuminance(light.lum());
        vals.setOn(light.on());
        vals.setColorTemperature(light.temp());
        vals.setWhite(light.white());
    }
}
