package unnamed;

import java.util.Collections;
import java.util.List;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ValueKeys {
    // DefaultProvider, DefaultLoadProvider and DefaultClockProvider read LONG_FLAG; DefaultValueProvider and the suppliers read longFlag: one flag.
    public static final ConfigFlag<Long> LONG_FLAG = null, longFlag = LONG_FLAG;
    public static final ConfigFlag<Boolean> TASK_EXECUTION_FLAG = null;
    public static final ConfigFlag<String> RESULT_KEY = null;

    public static List<?> getAllFlags() {
        return Collections.emptyList();
    }
}
