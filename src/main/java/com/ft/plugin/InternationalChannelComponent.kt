/*
 * Channel component whose init passes a key from its params to an OBB protocol, then passes all
 * params to BaseSdkTools.
 */
package com.ft.plugin

import com.jalvivel.foundation.tools.BaseSdkTools
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

class InternationalChannelComponent : ExtendChannelComponent() {

  private var obbProtocol: ObbProtocol? = null

  override fun initApplication(params: Params) {
    Debugger.info("mys|$params")
    try {
      // Takes the second backtick-separated part; any exception is only logged, so initParams
      // still runs.
      obbProtocol?.setPublicKey(params.getString("p7").split("`")[1])
    } catch (e: Exception) {
      e.printStackTrace()
    }
    BaseSdkTools.getInstance().initParams(params.maps)
  }

}
