/*
 * Wraps a double as a script number value and gives it script-style behaviour: truthiness, string
 * conversion and a callable toString. A null input becomes NaN, so every other method can rely on
 * a non-null value. stringValue does the main work, choosing between plain decimal and exponent
 * notation from the value's decimal exponent.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

public final class DoubleValue implements JsValue {

    /**
     * Never null after construction.
     */
    public final Double value;
    
    public DoubleValue(Double val) {
        if (val == null) {
            this.value = Double.NaN;
        } else {
            this.value = val;
        }
    }

    
    @Override
    public JsValue copy() {
        return new DoubleValue(this.value);
    }

    
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof DoubleValue)) {
            return false;
        }
        DoubleValue dv = (DoubleValue)obj;
        // Double.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 differ.
        // hashCode uses the same Double, so the two stay consistent.
        return this.value.equals(dv.value);
    }

    
    @Override
    public String stringValue() {

        
        if (Double.isNaN(value)) {
            return "NaN";
        } else if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        
        // BigDecimal.valueOf goes through the shortest decimal string of the double. Stripping
        // trailing zeros makes precision count only significant digits; for example, 100.0 becomes
        // 1E+2 with precision 1 and later prints as "100".
        BigDecimal numberAsBigDecimal = BigDecimal.valueOf(value).stripTrailingZeros();
        
        NumberFormat formatter = new DecimalFormat("0E0");
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        
        // The mantissa keeps precision − 1 fraction digits, e.g. 123.45 (precision 5) formats as
        // "1.2345E2".
        int scaledFraction = numberAsBigDecimal.precision(); 
        
        formatter.setMinimumFractionDigits(scaledFraction - 1); // so that the whole part is not taken into account
        String formatted = formatter.format(numberAsBigDecimal);
        
        int index = formatted.indexOf("E");
        if (index > 0) {
            int exp = Integer.parseInt(formatted.substring(index + 1));

            // Exponents from -6 to 20 print in plain form, so 0.000001 stays "0.000001". Others
            // keep exponent form with an explicit sign: 1.5e21 formats as "1.5E21" and becomes
            // "1.5e+21", and 1e-7 becomes "1e-7".
            if ((exp < 0 && exp > -7) || (exp >= 0 && exp < 21)) {
                formatted = numberAsBigDecimal.toPlainString();
            } else {
                formatted = formatted.replace("E-", "e-").replace("E", "e+");
            }
        }
        
        return formatted;
    }

    
    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    
    @Override
    public Double numberValue() {
        return this.value;
    }

    
    @Override
    public Boolean booleanValue() {
        // NaN and zero are false, including -0.0, which compares equal to 0. Every other value is
        // true, infinities included.
        return !Double.isNaN(this.value) && this.value != 0;
    }

    
    @Override
    public JsValue callMethod(final String name, final Interpreter flow,
            final List<JsValue> params) {
        // Only toString is callable. Any other name throws; for example, calling foo on 5.0 gives
        // "5.foo is not a function."
        if ("toString".equals(name)) {
            return new StringValue(stringValue());
        }
        throw new IllegalArgumentException(String.format("%s.%s is not a function.", stringValue(), name));
    }

    
    @Override
    public Iterator<JsValue> keyIterator() {
        // Numbers have no keys, and callers get null rather than an empty iterator.
        return null;
    }
   
    @Override
    public String toString() {
        return this.stringValue();
    }
}
