/*
 * Forwards browser calls to BrowserHelper, passing strings from Params along with the activity and
 * the account, project and role info. On SDK logout it tears the browser down through
 * stopDataStationAuth.
 */
package sdk.proxy.component

import androidx.annotation.Keep
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params

@Keep
class DataStationComponent : ExtendServiceComponent(){
    /**
     * Runs the base logout handling first, then destroys the browser state.
     */
    override fun sdkLogoutFinish() {
        super.sdkLogoutFinish()
        stopDataStationAuth()
    }

    fun startDataStationAuth(params: Params) {
        BrowserHelper.initBrowser(activity, params.getString("headurl"), params.getString("sex"), accountInfo(), projectInfo(), roleInfo())
    }
    fun stopDataStationAuth() {
        BrowserHelper.destroy()
    }
    fun openHwyBrowser(params: Params) {
        BrowserHelper.openBrowser(activity, params.getString("headurl"), params.getString("sex"),
            params.getString("openurl"), params.getString("isCheckIdentity"), params.getString("frameData"), accountInfo(), projectInfo(), roleInfo())
    }
    fun setLanguage(params: Params) {
        val lan = params.getString("language", "game_language")
        BrowserHelper.setLanguage(lan)
    }
}
