package unnamed

/**
 * One analytics back end that EventStatisticsConfig turns on (see [ConfigEntry]).
 */
interface ConfigOp
