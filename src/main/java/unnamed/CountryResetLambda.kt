/*
 * Resets the domain to its default, then notifies the country-selection activity; if the
 * activity's presenter is not yet available it throws NullPointerException before changing
 * anything.
 */
package unnamed

import com.hikvision.hikconnect.login.selectcountry.LoginAutoSelectCountryActivity
import com.hikvision.hikconnect.sdk.pre.biz.BizFactory
import com.hikvision.hikconnect.sdk.pre.biz.domain.IGetDomainBiz

class CountryResetLambda(activity: LoginAutoSelectCountryActivity) : () -> Unit {
    val activity: LoginAutoSelectCountryActivity = activity

    override fun invoke() {
        // 未初始化时直接抛出异常
        if (LoginAutoSelectCountryActivity.getPresenter(this.activity) == null) {
            throw NullPointerException()
        }
        (BizFactory.create(
            IGetDomainBiz::class.java
        ) as IGetDomainBiz).setDefaultDomain()
        this.activity.onDomainReset()
    }
}
