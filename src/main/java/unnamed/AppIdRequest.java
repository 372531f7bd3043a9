package unnamed;

import java.util.ArrayList;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class AppIdRequest {
    public AppIdRequest(String packageName, String gmpAppId, String appVersion, String appStore, long longA, long longB,
            String stringA, boolean boolA, boolean boolB, long appVersionCode, String stringB, long longC, long longD,
            int intA, boolean boolC, boolean boolD, String stringC, Boolean boolObject, long longE, ArrayList<String> list,
            String stringD, String stringE) {
    }
}
