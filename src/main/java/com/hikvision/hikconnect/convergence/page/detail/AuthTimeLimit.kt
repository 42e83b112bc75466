package com.hikvision.hikconnect.convergence.page.detail

/** The periods an authorization can be limited to; [label] is the text of its row in AuthTimeLimitDialog. */
enum class AuthTimeLimit(val hours: Int, val label: Int) {
    ONE_HOUR(1, R.string.auth_time_limit_one_hour),
    TWO_HOUR(2, R.string.auth_time_limit_two_hour),
    FOUR_HOUR(4, R.string.auth_time_limit_four_hour),
    EIGHT_HOUR(8, R.string.auth_time_limit_eight_hour),
    PERMANENT(0, R.string.auth_time_limit_permanent)
}
