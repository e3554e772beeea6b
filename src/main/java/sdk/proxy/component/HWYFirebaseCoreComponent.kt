/*
 * Starts the advertising ID lookup from attachBaseContext; initApplication is left empty.
 */
package sdk.proxy.component

import android.content.Context
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.utils.Params

/**
 *模块化能力：生命周期拦截
 */
class HWYFirebaseCoreComponent : ExtendServiceComponent() {
    override fun attachBaseContext(context: Context) {
        GoogleAdUtils.initGAIDTask(context)
    }

    override fun initApplication(params: Params) {

    }
}
