/*
 * A BaseSessionReport whose type is always SESSION_PROPERTIES. Its static wrapValue puts a single
 * string into a new HashMap under the key "value".
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class SessionPropertiesReport extends BaseSessionReport
{
  public SessionPropertiesReport(com.flurry.sdk.jg paramjg)
  {
    super(paramjg);
  }
  
  public static Map<String, String> wrapValue(String paramString)
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("value", paramString);
    return localHashMap;
  }
  
  @Override
  public final com.flurry.sdk.ji getReportType()
  {
    return com.flurry.sdk.ji.SESSION_PROPERTIES;
  }
}
