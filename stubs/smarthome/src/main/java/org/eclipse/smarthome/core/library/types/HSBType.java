/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

/**
 * A colour as hue (0-360), saturation and brightness (0-100).
 */
public class HSBType extends PercentType implements State, Command {
    private static final long serialVersionUID = 1L;

    private final BigDecimal hue;
    private final BigDecimal saturation;

    /**
     * No range check on hue here, while the framework's constructor throws
     * IllegalArgumentException for a hue outside 0 to 360; PercentType still checks saturation and
     * brightness.
     */
    public HSBType(DecimalType hue, PercentType saturation, PercentType brightness) {
        super(brightness.toBigDecimal());
        this.hue = hue.toBigDecimal();
        this.saturation = saturation.toBigDecimal();
    }

    public static HSBType fromRGB(int red, int green, int blue) {
        float[] hsb = java.awt.Color.RGBtoHSB(red, green, blue, null);
        return new HSBType(new DecimalType(BigDecimal.valueOf(hsb[0] * 360.0).setScale(2, RoundingMode.HALF_UP)),
                new PercentType(BigDecimal.valueOf(hsb[1] * 100.0).setScale(2, RoundingMode.HALF_UP)),
                new PercentType(BigDecimal.valueOf(hsb[2] * 100.0).setScale(2, RoundingMode.HALF_UP)));
    }

    public DecimalType getHue() {
        return new DecimalType(hue);
    }

    public PercentType getSaturation() {
        return new PercentType(saturation);
    }

    public PercentType getBrightness() {
        return new PercentType(value);
    }

    private int rgb() {
        return java.awt.Color.HSBtoRGB(hue.floatValue() / 360f, saturation.floatValue() / 100f,
                value.floatValue() / 100f);
    }

    private static PercentType percent(int component) {
        return new PercentType(BigDecimal.valueOf(component * 100.0 / 255).setScale(2, RoundingMode.HALF_UP));
    }

    public PercentType getRed() {
        return percent((rgb() >> 16) & 0xFF);
    }

    public PercentType getGreen() {
        return percent((rgb() >> 8) & 0xFF);
    }

    public PercentType getBlue() {
        return percent(rgb() & 0xFF);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HSBType)) {
            return false;
        }
        HSBType other = (HSBType) obj;
        return super.equals(obj) && other.hue.compareTo(hue) == 0 && other.saturation.compareTo(saturation) == 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + 31 * hue.intValue();
    }

    @Override
    public String toString() {
        return hue.toPlainString() + "," + saturation.toPlainString() + "," + value.toPlainString();
    }
}
