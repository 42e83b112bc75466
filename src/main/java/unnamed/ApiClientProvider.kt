package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import retrofit2.Retrofit

/** Hands out the client of the app's API server (its address is a setting). */
object ApiClientProvider {

    @JvmStatic
    fun getClient(): Retrofit = RetrofitFactory.getRetrofit()
}
