/*
 * Pairs a route with an optional parameter map as a value object.
 */
package unnamed

data class FlutterStarter(val route: String,
                          val param: Map<String, Any>?)
