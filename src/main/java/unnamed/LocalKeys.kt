/*
 * The anonymous TypeToken subclass keeps the full HashMap type at runtime so Gson can read the
 * stored map back; entries are encrypted at system level.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import java.util.HashMap
import kotlin.jvm.JvmField

object LocalKeys {
    // 设备验证码缓存
    @JvmField
    val verifyCodeStore: SharedPrefStore<String, String> = SharedPrefStore.create(
        "LOCAL_DEVICE_VERIFY_CODE",
        PrefStorageType.DEFAULT, EncryptType.SYSTEM_LEVEL, object : TypeToken<HashMap<String?, String?>?>() {}.type
    )
}
