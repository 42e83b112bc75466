package unnamed

import android.content.Context
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi

/** Opens [route] with params that may hold empty (null) values: those are left out of the params handed over. */
fun IFlutterBridgeApi.openRoute(context: Context, params: Map<String, Any?>, route: String, isRouteToWeb: Boolean?) {
    val given = HashMap<String, Any>()
    params.forEach { (key, value) -> if (value != null) given[key] = value }
    openRoute(context, given, route, isRouteToWeb)
}
