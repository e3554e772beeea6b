/*
 * Opens the intelligent customer service screen on the attached activity, with a URL and theme
 * color read from params; when no activity is attached, the call does nothing.
 */
package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.utils.Params

import org.zaltador.ftintelligentservicelibrary.FTIntelligentService

class SmartServiceComponent : ServiceComponent() {

    fun startSmartService(params: Params) {
        activity?.let { it ->
            val serviceUrl = params.getString("ssurl", "customer_service_url")
            val themeColor = params.getString("themeColor", "customer_theme_color")
            FTIntelligentService.openIntelligentService(
                it,
                serviceUrl,
                themeColor
            )
        }
    }
}
