/*
 * Supplies the Xtext value converter for the ValueType rule on top of the default terminal
 * converters, turning property text into Java values and back. Quoted text is unquoted through the
 * STRING terminal converter, and the words true and false become Booleans. Anything else is parsed
 * as a BigDecimal with whitespace removed. Writing reverses this.
 */
package org.eclipse.smarthome.model.thing.valueconverter;

import java.math.BigDecimal;

import org.eclipse.xtext.common.services.DefaultTerminalConverters;
import org.eclipse.xtext.conversion.IValueConverter;
import org.eclipse.xtext.conversion.ValueConverter;
import org.eclipse.xtext.conversion.ValueConverterException;
import org.eclipse.xtext.nodemodel.INode;

import com.google.inject.Inject;

/**
 * Converts a property value to a String, a BigDecimal or a Boolean, after the rule it was written
 * with.
 */
public class ThingValueConverters extends DefaultTerminalConverters {

    @Inject
    private ValueTypeConverter valueTypeConverter;

    /**
     * The rule name must match the grammar's ValueType rule for Xtext to route that rule's text
     * here.
     */
    @ValueConverter(rule = "ValueType")
    public IValueConverter<Object> ValueType() {
        return valueTypeConverter;
    }

    public static class ValueTypeConverter implements IValueConverter<Object> {
        @Inject
        private DefaultTerminalConverters terminals;

        @Override
        public Object toValue(String string, INode node) throws ValueConverterException {
            if (string == null) {
                return null;
            }
            // Only the first character is checked; unquoting and escapes are left to the STRING
            // converter.
            if (string.startsWith("\"") || string.startsWith("'")) {
                return terminals.STRING().toValue(string, node);
            }
            // The match is exact and case-sensitive, so "True" falls through to the number parse
            // and fails there.
            if ("true".equals(string) || "false".equals(string)) {
                return Boolean.valueOf(string);
            }
            try {
                // Whitespace is stripped first, so "1 000" parses as 1000. Text like "abc" raises
                // a ValueConverterException carrying the node for error reporting.
                return new BigDecimal(string.replaceAll("\\s", ""));
            } catch (NumberFormatException e) {
                throw new ValueConverterException("Not a number: " + string, node, e);
            }
        }

        @Override
        public String toString(Object value) throws ValueConverterException {
            if (value instanceof String) {
                return terminals.STRING().toString((String) value);
            }
            // toPlainString avoids exponent notation: new BigDecimal("1E+3") is written as 1000.
            return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
        }
    }
}
